/*
 * Builds a three-revision svn repository with SVNKit in a temporary folder, then runs the console
 * in a child process with -p, -l and -d. It checks through SQL what was stored for every revision:
 * each class with its sorted dependencies, and the head revision row. A second run from a fresh
 * working folder, after headrevision is cleared, must leave the same rows. The database and the
 * svn client manager are shared by all steps, so the steps must run in the order written.
 */
package br.jalrivo.dcc.llp.archlint.ui.console;

import static org.junit.Assert.assertEquals;

import br.jalrivo.dcc.llp.util.persistence.TestDatabase;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;
import java.util.spi.ToolProvider;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.tmatesoft.svn.core.SVNDepth;
import org.tmatesoft.svn.core.SVNURL;
import org.tmatesoft.svn.core.internal.io.fs.FSRepositoryFactory;
import org.tmatesoft.svn.core.io.SVNRepositoryFactory;
import org.tmatesoft.svn.core.wc.SVNClientManager;
import org.tmatesoft.svn.core.wc.SVNRevision;

/**
 * -d on a repository of app and lib: r1 A uses lib.L, lib.K and ext.E of lib/e.jar; r2 drops lib.K;
 * r3 adds app.B in the source folder gen.
 */
public class DependencyTest {

    /**
     * Each entry is "revisionorder class dependencies" as assertLoaded's query returns it, in text
     * order. Classes with no dependency show only revision and name, because the LEFT JOIN leaves
     * string_agg null and concat_ws skips nulls. lib.K and ext.E are still listed in revisions 2
     * and 3 as classes, though only A's dependency on K goes away.
     */
    private static final List<String> CLASSES = Arrays.asList(
            "1 app.A ext.E,java.lang.Object,lib.K,lib.L", "1 ext.E", "1 java.lang.Object", "1 lib.K", "1 lib.L",
            "2 app.A ext.E,java.lang.Object,lib.L", "2 ext.E", "2 java.lang.Object", "2 lib.K", "2 lib.L",
            "3 app.A ext.E,java.lang.Object,lib.L", "3 app.B app.A", "3 ext.E", "3 java.lang.Object",
            "3 lib.K", "3 lib.L");

    /**
     * A new folder for each test, holding repo, wc, e, project.xml, co, run and run2.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * One client manager serves checkout, add and commit.
     */
    private final SVNClientManager svn = SVNClientManager.newInstance();

    /**
     * Parent folders are created so paths such as src/app/A.java work in an empty tree; writing an
     * existing path replaces it, which is how A.java changes between commits.
     */
    private File write(File dir, String path, String text) throws Exception {
        File f = new File(dir, path);
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), text.getBytes());
        return f;
    }

    private void commit(File wc, String message) throws Exception {
        // The add runs over the whole working copy with force set, so files that are already
        // versioned do not stop new ones from being added.
        svn.getWCClient().doAdd(wc, true, false, false, SVNDepth.INFINITY, false, false);
        svn.getCommitClient().doCommit(new File[] { wc }, false, message, null, null, false, false,
                SVNDepth.INFINITY);
    }

    /**
     * headrevision must hold exactly one row, revision 3 of order 3, the last commit.
     */
    private static void assertLoaded() throws Exception {
        assertEquals(Arrays.asList("3 3"),
                TestDatabase.column("SELECT revision_id || ' ' || revisionorder FROM metricas.headrevision"));
        // ORDER BY 1 sorts by the joined text, the same order CLASSES is written in.
        assertEquals(CLASSES, TestDatabase.column("SELECT concat_ws(' ', r.revisionorder, b.name,"
                + " string_agg(d.name, ',' ORDER BY d.name)) FROM revisionclass rc"
                + " JOIN revision r ON r.id = rc.revision_id JOIN buildedclass b ON b.id = rc.buildedclass_id"
                + " LEFT JOIN dependancyclass dc ON dc.revisionclass_id = rc.id"
                + " LEFT JOIN buildedclass d ON d.id = dc.buildedclass_id GROUP BY r.revisionorder, b.name ORDER BY 1"));
    }

    @Test
    public void loadsEveryRevision() throws Exception {
        // assertLoaded expects exactly the rows of this run, so the database starts empty.
        TestDatabase.reset();
        File dir = folder.getRoot();
        // Lets SVNKit open the file-protocol URL that createLocalRepository returns.
        FSRepositoryFactory.setup();
        SVNURL url = SVNRepositoryFactory.createLocalRepository(new File(dir, "repo"), true, false);
        File wc = new File(dir, "wc");
        // Checks out the still empty repository, so every later commit goes into this working
        // copy.
        svn.getUpdateClient().doCheckout(url, wc, SVNRevision.HEAD, SVNRevision.HEAD, SVNDepth.INFINITY, false);
        new File(wc, "lib").mkdir();
        // E.java is written outside the working copy, so only the jar built from it enters the
        // repository.
        File e = write(dir, "e/ext/E.java", "package ext; public class E {}");
        // The jar is built with -C so its entry path ext/E.class matches the package.
        ToolProvider.findFirst("javac").get().run(System.out, System.err, "-d", dir + "/e", e.getPath());
        ToolProvider.findFirst("jar").get().run(System.out, System.err, "cf", wc + "/lib/e.jar", "-C",
                dir + "/e", "ext/E.class");
        write(wc, "src/lib/L.java", "package lib; public interface L {}");
        write(wc, "src/lib/K.java", "package lib; public interface K {}");
        write(wc, "src/app/A.java", "package app; public class A implements lib.L { lib.K k; ext.E e; }");
        commit(wc, "one");
        // Revision 2: A no longer uses lib.K.
        write(wc, "src/app/A.java", "package app; public class A implements lib.L { ext.E e; }");
        commit(wc, "two");
        // Revision 3: B sits in a second source folder, gen, which -d must be given too.
        write(wc, "gen/app/B.java", "package app; public class B extends A {}");
        commit(wc, "three");
        // The descriptor stays outside the working copy and is not versioned.
        write(dir, "project.xml", "<project><name>demo</name><repository><urlAddress>" + url
                + "</urlAddress><repositoryType><name>svn</name></repositoryType></repository></project>");

        String co = dir + "/co";
        File run = new File(dir, "run");
        // The run folder is dir/run, so the descriptor is ../project.xml. The -d arguments are the
        // checkout folder, the two source folders joined by ';', and the lib folder holding e.jar.
        Console c = Console.run(run, "-p", "../project.xml", "-l", "demo", "-d", "demo", co,
                co + "/src;" + co + "/gen", co + "/lib");
        // Passing the output as the message shows the child's log when the status is not 0.
        assertEquals(c.output, 0, c.status);
        assertLoaded();
        // The checkout goes to co, so the run folder only gains bc_cachefile.txt. The TreeSet
        // sorts the listing so the comparison does not depend on file system order.
        assertEquals("[bc_cachefile.txt, conf]", new TreeSet<>(Arrays.asList(run.list())).toString());

        // Again from a fresh folder: the classes come from the database, nothing is doubled.
        TestDatabase.update("DELETE FROM metricas.headrevision");
        // The new folder has no bc_cachefile.txt from the first run, and -p and -l are left out
        // because the project and history are already stored.
        c = Console.run(new File(dir, "run2"), "-d", "demo", co, co + "/src;" + co + "/gen", co + "/lib");
        assertEquals(c.output, 0, c.status);
        assertLoaded();
    }
}
