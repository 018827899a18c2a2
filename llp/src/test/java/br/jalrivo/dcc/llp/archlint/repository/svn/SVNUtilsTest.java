/*
 * Checks that SVNUtils checks out an early revision of a local file-based repository and then
 * updates the working copy to a later one. The test compares the working copy's file names after
 * each step. Each run builds a new three-revision repository in a JUnit temporary folder.
 */
package br.jalrivo.dcc.llp.archlint.repository.svn;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.tmatesoft.svn.core.SVNDepth;
import org.tmatesoft.svn.core.SVNURL;
import org.tmatesoft.svn.core.auth.BasicAuthenticationManager;
import org.tmatesoft.svn.core.internal.io.fs.FSRepositoryFactory;
import org.tmatesoft.svn.core.io.SVNRepositoryFactory;
import org.tmatesoft.svn.core.wc.SVNClientManager;
import org.tmatesoft.svn.core.wc.SVNCommitClient;

public class SVNUtilsTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Makes dir/repo with three revisions by dev: r1 "one" adds /a.txt, r2 "two" adds /b.txt,
	 * r3 "three" deletes /a.txt.
	 * 
	 * @return its file:// URL.
	 */
	public static String repository(File dir) throws Exception {
		FSRepositoryFactory.setup();
		SVNURL url = SVNRepositoryFactory.createLocalRepository(new File(dir, "repo"), true, false);
		SVNCommitClient client = SVNClientManager.newInstance(null,
				BasicAuthenticationManager.newInstance("dev", new char[0])).getCommitClient();
		String[][] imports = { { "a.txt", "one" }, { "b.txt", "two" } };
		for (String[] i : imports) {
			File file = new File(dir, i[0]);
			// Each file's content is just its name, because only the names are checked later.
			Files.write(file.toPath(), i[0].getBytes());
			// Each import is a separate commit, so a.txt becomes r1 and b.txt becomes r2, each
			// with its message taken from i[1].
			client.doImport(file, url.appendPath(i[0], false), i[1], null, false, false,
					SVNDepth.EMPTY);
		}
		// The delete is committed straight to the URL with no working copy, which makes it r3.
		client.doDelete(new SVNURL[] { url.appendPath("a.txt", false) }, "three");
		return url.toString();
	}

	private static List<String> files(File dir) {
		// Drops the .svn admin folder and sorts the names, so the assertions compare only the
		// versioned files in a fixed order.
		return Arrays.stream(dir.list()).filter(n -> !n.equals(".svn")).sorted()
				.collect(Collectors.toList());
	}

	@Test
	public void checksOutThenUpdates() throws Exception {
		SVNUtils svn = new SVNUtils(repository(folder.getRoot()));
		File wc = new File(folder.getRoot(), "wc");
		svn.setDestinationPath(wc);
		// At r1 only a.txt exists; updating to r3 brings in b.txt from r2 and removes a.txt
		// deleted in r3.
		assertEquals(1, svn.checkout(1L));
		assertEquals(Arrays.asList("a.txt"), files(wc));
		assertEquals(3, svn.update(3L));
		assertEquals(Arrays.asList("b.txt"), files(wc));
	}
}
