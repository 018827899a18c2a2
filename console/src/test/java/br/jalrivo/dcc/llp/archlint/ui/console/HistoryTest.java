/*
 * Checks -l, which stores the svn history of project demo either from an svn log XML file or from
 * the repository itself, and checks that naming it twice stores it once. setUp empties the
 * database and writes project.xml with the URL of the repository that SVNUtilsTest.repository
 * builds in the temporary folder. history() reads back every stored modification. readsCopySource
 * calls SvnLogXMLLoader directly, without the console.
 */
package br.jalrivo.dcc.llp.archlint.ui.console;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import br.jalrivo.dcc.llp.archlint.repository.svn.SVNUtilsTest;
import br.jalrivo.dcc.llp.archlint.repository.svn.loader.SvnLogXMLLoader;
import br.jalrivo.dcc.llp.archlint.repository.svn.model.domain.Log;
import br.jalrivo.dcc.llp.archlint.repository.svn.model.domain.Path;
import br.jalrivo.dcc.llp.util.persistence.TestDatabase;

import java.io.File;
import java.nio.file.Files;
import java.sql.Timestamp;
import java.time.Instant;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** -l reads the history of the repository that SVNUtilsTest makes, from a file or from svn. */
public class HistoryTest {

    /**
     * Has six fraction digits; loadsLogFileOnce expects the stored date to equal the Timestamp of
     * its epoch milliseconds.
     */
    private static final String DATE = "2026-12-17T05:35:06.123456Z";
    /**
     * Both loading tests expect these rows, so the handwritten log mirrors the repository's three
     * revisions. The rows are listed oldest first.
     */
    private static final List<String> HISTORY = Arrays.asList(
            "1 dev one A /a.txt", "2 dev two A /b.txt", "3 dev three D /a.txt");

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * The temporary root, which is also the console's working folder, so relative file names
     * resolve there.
     */
    private File dir;

    @Before
    public void setUp() throws Exception {
        TestDatabase.reset();
        dir = folder.getRoot();
        write("project.xml", "<project><name>demo</name><repository><urlAddress>"
                + SVNUtilsTest.repository(dir) + "</urlAddress><repositoryType><name>svn"
                + "</name></repositoryType></repository></project>");
    }

    private void write(String name, String text) throws Exception {
        Files.write(new File(dir, name).toPath(), text.getBytes());
    }

    /**
     * Builds one logentry with a single file path; the author is always dev and the date always
     * DATE.
     */
    private static String entry(int revision, String msg, String action, String path) {
        return "<logentry revision=\"" + revision + "\"><author>dev</author><date>" + DATE
                + "</date><paths><path kind=\"file\" action=\"" + action + "\">" + path
                + "</path></paths><msg>" + msg + "</msg></logentry>";
    }

    /** Revision, author, message, action and path of each modification, in the order stored. */
    private static List<String> history() throws Exception {
        // Rows are ordered by id, so matching HISTORY shows revision 1 was stored first, although
        // the log file lists revision 3 first.
        return TestDatabase.column("SELECT r.revisionorder || ' ' || r.author || ' ' || r.message"
                + " || ' ' || m.action || ' ' || a.filepath FROM revision r"
                + " JOIN modification m ON m.revision_id = r.id"
                + " JOIN artifact a ON a.id = m.artifact_id ORDER BY r.id, m.id");
    }

    @Test
    public void loadsLogFileOnce() throws Exception {
        // log.xml does not exist yet. The run reports it, and the second -l, which would read the
        // repository, stores nothing either; the exit status is not checked here.
        Console missing = Console.run(dir, "-p", "project.xml", "-l", "demo", "log.xml", "-l", "demo");
        assertTrue(missing.output, missing.output.contains("FileNotFoundException: log.xml"));
        assertEquals(Collections.emptyList(), history());

        // Newest first, as svn writes it.
        write("log.xml", "<?xml version=\"1.0\"?><log>" + entry(3, "three", "D", "/a.txt")
                + entry(2, "two", "A", "/b.txt") + entry(1, "one", "A", "/a.txt") + "</log>");
        // Both -l options name the same file, so the second load must not double any row.
        Console c = Console.run(dir, "-l", "demo", "log.xml", "-l", "demo", "log.xml");
        assertEquals(c.output, 0, c.status);
        assertEquals(HISTORY, history());
        // All three entries share DATE, so exactly one distinct date is stored.
        assertEquals(Arrays.asList(new Timestamp(Instant.parse(DATE).toEpochMilli()).toString()),
                TestDatabase.column("SELECT DISTINCT date FROM revision"));
    }

    @Test
    public void readsCopySource() throws Exception {
        // The entry has no author, date, message or kind; the loader must still read the copy
        // source.
        write("copy.xml", "<log><logentry revision=\"2\"><paths><path action=\"A\" copyfrom-path=\"/a.txt\""
                + " copyfrom-rev=\"1\">/c.txt</path></paths></logentry></log>");
        // Walks from the log to its first entry, then to that entry's first path.
        Path path = new SvnLogXMLLoader(new File(dir, "copy.xml").getPath()).load(Log.class).getLogEntry().get(0)
                .getPaths().getPath().get(0);
        assertEquals("/a.txt 1", path.getCopyfromPath() + " " + path.getCopyfromRev());
    }

    @Test
    public void loadsRepositoryOnce() throws Exception {
        // The first -l reads the repository and the second must find it already stored.
        Console c = Console.run(dir, "-p", "project.xml", "-l", "demo", "-l", "demo");
        assertEquals(c.output, 0, c.status);
        assertEquals(HISTORY, history());
    }
}
