/*
 * Runs the console in a child process for help, -p (project descriptors), -t (thresholds) and -c
 * (component model), each on an emptied database, and checks the stored rows with SQL. Descriptors
 * are written into the temporary folder by write and descriptor. The options run in the order
 * given on the command line, which the missing-file test depends on.
 */
package br.jalrivo.dcc.llp.archlint.ui.console;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import br.jalrivo.dcc.llp.util.persistence.TestDatabase;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The console's help, -p, -t and -c, each run as a user runs it.
 */
public class ProjectTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Before
	public void setUp() throws Exception {
		TestDatabase.reset();
	}

	/**
	 * Returns the file so its path can be passed to -p.
	 */
	private File write(String name, String text) throws Exception {
		File f = new File(tmp.getRoot(), name);
		Files.write(f.toPath(), text.getBytes());
		return f;
	}

	private String descriptor(String name, String url) {
		return "<project><name>" + name + "</name><repository><urlAddress>" + url
				+ "</urlAddress><repositoryType><name>svn</name></repositoryType></repository></project>";
	}

	@Test
	public void helpPrintsUsageAndExits() throws Exception {
		// Usage is printed with exit 0 both with no arguments and when -h comes before -p, in
		// which case the descriptor is never read.
		for (String[] args : new String[][] { {}, { "-h", "-p", "never-read.xml" } }) {
			Console c = Console.run(tmp.getRoot(), args);
			assertEquals(0, c.status);
			assertTrue(c.output, c.output.startsWith("Usage: ArchLint"));
		}
	}

	@Test
	public void loadsProjectsSharingRepositoryAndType() throws Exception {
		Console c = Console.run(tmp.getRoot(), "-p", write("a.xml", descriptor("a", "file:///r")).getPath(),
				"-p", write("b.xml", descriptor("b", "file:///r")).getPath());
		assertEquals(c.output, 0, c.status);
		assertEquals(Arrays.asList("a file:///r svn", "b file:///r svn"), TestDatabase.column(
				"SELECT p.name || ' ' || r.urladdress || ' ' || t.name FROM project p "
						+ "JOIN repository r ON r.id = p.repository_id "
						+ "JOIN repositorytype t ON t.id = r.repositorytype_id ORDER BY p.name"));
		// Both projects name the same URL, and ProjectDAO.prePersist reuses the stored repository
		// of that URL, so only one repository row exists.
		assertEquals(Arrays.asList("1"), TestDatabase.column("SELECT count(*) FROM repository"));
	}

	@Test
	public void missingFilesAreLogged() throws Exception {
		// The order matters. -p a loads; -t a with a missing file is logged and the run goes on;
		// -p with a missing file is logged and the run stops, so b is never read.
		Console c = Console.run(tmp.getRoot(), "-p", write("a.xml", descriptor("a", "file:///r")).getPath(),
				"-t", "a", "missing-thresholds.xml", "-p", "missing-project.xml", "-p",
				write("b.xml", descriptor("b", "file:///r")).getPath());
		// A missing file does not change the exit status.
		assertEquals(0, c.status);
		assertTrue(c.output, c.output.contains("FileNotFoundException: missing-thresholds.xml"));
		assertTrue(c.output, c.output.contains("FileNotFoundException: missing-project.xml"));
		// -p with a missing file ends the run: the last -p is not loaded.
		assertEquals(Arrays.asList("a"), TestDatabase.column("SELECT name FROM project"));
		assertEquals(Arrays.asList("0"), TestDatabase.column("SELECT count(*) FROM metricas.threshold"));
	}

	@Test
	public void loadsThresholds() throws Exception {
		// Thresholds are grouped by class; names not given here are stored as 0.
		write("t.xml", "<thresholds>"
				+ "<thresholdclass name=\"Absence\"><threshold name=\"Asca\" value=\"0.5\"/>"
				+ "<threshold name=\"Ains\" value=\"0.25\"/></thresholdclass>"
				+ "<thresholdclass name=\"Divergence-H2\"><threshold name=\"Dsca\" value=\"0.1\"/></thresholdclass>"
				+ "</thresholds>");
		// Loading the same thresholds twice must leave one row.
		Console c = Console.run(tmp.getRoot(), "-p", write("a.xml", descriptor("a", "file:///r")).getPath(),
				"-t", "a", "t.xml", "-t", "a", "t.xml");
		assertEquals(c.output, 0, c.status);
		// For example, Absence/Asca 0.5 goes to a_sca, Absence/Ains 0.25 to a_ins and
		// Divergence-H2/Dsca 0.1 to d_h2_sca; every other column is 0.
		assertEquals(Arrays.asList("0.5 0.25 0 0 0 0.1 0 0"), TestDatabase.column(
				"SELECT concat_ws(' ', a_sca, a_ins, d_h1_sca, d_h1_del, d_h1_hvy, d_h2_sca, d_h2_del, d_h3_dir)"
						+ " FROM metricas.threshold"));
	}

	@Test
	public void loadsComponentModel() throws Exception {
		// Creates project a, the first project after the reset, which the inserts below refer to
		// as project_id 1; the status is not checked.
		Console.run(tmp.getRoot(), "-p", write("a.xml", descriptor("a", "file:///r")).getPath());
		// The ids follow insert order: revision 1, packages 1 to 4 and classes 1 to 4, each class
		// in its package.
		TestDatabase.update("INSERT INTO revision(project_id, revisionorder) VALUES (1, 1);"
				+ "INSERT INTO classpackage(name) VALUES ('app.ui'), ('app.ui.swing'), ('app.data'), ('java.lang');"
				+ "INSERT INTO buildedclass(name, classpackage_id) VALUES ('app.ui.A', 1), "
				+ "('app.ui.swing.B', 2), ('app.data.C', 3), ('java.lang.String', 4);"
				+ "INSERT INTO revisionclass(revision_id, buildedclass_id) VALUES (1, 1), (1, 2), (1, 3), (1, 4)");
		// Each line is a layer name and a package pattern; app.ui.% also covers app.ui.swing,
		// while java.lang matches no line.
		write("model.txt", "ui app.ui\nui app.ui.%\ndata app.data\n");
		Console c = Console.run(tmp.getRoot(), "-c", "a", "model.txt", "-c", "a", "model.txt");
		assertEquals(c.output, 0, c.status);
		// Loading the model twice still gives one role per package, and ui holds two packages.
		assertEquals(Arrays.asList("app.data data", "app.ui ui", "app.ui.swing ui"), TestDatabase.column(
				"SELECT cp.name || ' ' || l.name FROM role rl JOIN layer l ON l.id = rl.layer_id "
						+ "JOIN classpackage cp ON cp.id = rl.classpackage_id ORDER BY cp.name"));
		// java.lang.String, the only class whose package matches no line, is the only one stored
		// as a stub.
		assertEquals(Arrays.asList("app.data.C false", "app.ui.A false", "app.ui.swing.B false", "java.lang.String true"),
				TestDatabase.column("SELECT bc.name || ' ' || rc.isstub FROM revisionclass rc "
						+ "JOIN buildedclass bc ON bc.id = rc.buildedclass_id ORDER BY bc.name"));
	}
}
