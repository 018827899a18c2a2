/*
 * setUp stores a history for project demo with plain SQL. The tests then check the files -v writes
 * and the metrics that conf/metrics.sql computes. The first test goes through the console with -c,
 * -t and -v, then runs -v alone twice. The other two tests assign layers with SQL, run metrics.sql
 * through computeMetrics, and read metricas.divergence, metricas.alvl and metricas.alhvl.
 */
package br.jalrivo.dcc.llp.archlint.ui.console;

import static org.junit.Assert.assertEquals;

import br.jalrivo.dcc.llp.util.persistence.TestDatabase;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * -v and the rules of conf/metrics.sql on one stored history of project demo: packages ui (ui.U1 to
 * ui.U5), db (db.D1, db.D2) and util (util.Legacy); revisions 1, 2, 3 and 5 are loaded, 4 has no
 * classes, 5 is H.
 */
public class ReportTest {

	/**
	 * The first line of both files; a file holding only this line has no rows.
	 */
	private static final String HEADER = "class_base;class_target\n";

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Before
	public void setUp() throws Exception {
		TestDatabase.reset();
		// The inserts use ids in insert order: revisions 1 to 5, and classes 1 to 8 in the order
		// named. Classes 1 to 7 are in every revision but 4, except ui.U5 (5), which is only in
		// revision 1. util.Legacy (8) is never in a revision, so it appears only as a target. Each
		// dependency tuple is joined to the revisionclass row of its revision and base class.
		TestDatabase.update("INSERT INTO project(name) VALUES ('demo');"
				+ "INSERT INTO revision(project_id, revisionorder) SELECT 1, g FROM generate_series(1, 5) g;"
				+ "INSERT INTO classpackage(name) VALUES ('ui'), ('db'), ('util');"
				+ "INSERT INTO buildedclass(name, classpackage_id) VALUES ('ui.U1', 1), ('ui.U2', 1),"
				+ " ('ui.U3', 1), ('ui.U4', 1), ('ui.U5', 1), ('db.D1', 2), ('db.D2', 2), ('util.Legacy', 3);"
				// ui.U5 is in revision 1 only
				+ "INSERT INTO revisionclass(revision_id, buildedclass_id) SELECT r, c"
				+ " FROM generate_series(1, 5) r, generate_series(1, 7) c WHERE r <> 4 AND (c <> 5 OR r = 1);"
				// (revision, base, target); in 5 a repeated pair and a class on itself
				+ "INSERT INTO dependancyclass(revisionclass_id, buildedclass_id) SELECT rc.id, d.t FROM (VALUES"
				+ " (1,1,8), (1,2,8), (1,3,8), (1,4,8), (1,1,6), (1,2,6), (1,3,6), (1,5,6), (1,4,7), (1,2,3),"
				+ " (2,1,8), (2,1,6), (2,2,6), (2,3,6),"
				+ " (3,1,8), (3,3,8), (3,1,6), (3,2,6), (3,3,6), (3,2,3),"
				+ " (5,1,8), (5,1,8), (5,1,1), (5,1,6), (5,2,6), (5,3,6), (5,2,3), (5,6,1)) d(r, b, t)"
				+ " JOIN revisionclass rc ON rc.revision_id = d.r AND rc.buildedclass_id = d.b;"
				+ "INSERT INTO metricas.headrevision VALUES (1, 5, 5)");
	}

	@Test
	public void reportWritesDivergencesAndAbsences() throws Exception {
		File dir = folder.getRoot();
		// Layer ui is package ui and layer db is package db; util gets no layer.
		Files.write(dir.toPath().resolve("model.txt"), "ui ui\ndb db\n".getBytes());
		Files.write(dir.toPath().resolve("thresholds.xml"), ("<thresholds>"
				+ "<thresholdclass name=\"Absence\"><threshold name=\"Asca\" value=\"0.7\"/>"
				+ "<threshold name=\"Ains\" value=\"0.7\"/></thresholdclass>"
				+ "<thresholdclass name=\"Divergence-H1\"><threshold name=\"Dsca\" value=\"0.3\"/>"
				+ "<threshold name=\"Ddel\" value=\"0.5\"/></thresholdclass>"
				+ "<thresholdclass name=\"Divergence-H3\"><threshold name=\"Ddir\" value=\"0.1\"/></thresholdclass>"
				+ "</thresholds>").getBytes());
		// The model and thresholds are stored before -v reads them.
		Console c = Console.run(dir, "-c", "demo", "model.txt", "-t", "demo", "thresholds.xml", "-v", "demo");
		assertEquals(c.output, 0, c.status);
		// H1: only ui.U1 keeps util.Legacy, often dropped by others; H3: db against ui to db
		String divergences = HEADER + "ui.U1;util.Legacy\ndb.D1;ui.U1\n";
		// ui.U4 alone in ui lacks db.D1
		String absences = HEADER + "ui.U4;db.D1\n";
		assertFiles(dir, divergences, absences);

		// A second -v on the stored data must rewrite both files with the same content, not add to
		// them.
		report(dir);
		assertFiles(dir, divergences, absences);

		// another project's thresholds are not the project's own
		TestDatabase.update("DELETE FROM metricas.threshold; INSERT INTO project(name) VALUES ('other');"
				+ "INSERT INTO metricas.threshold(project_id, a_sca, a_ins) VALUES (2, 0, 0)");
		// Project demo now has no thresholds, so both files hold only the header.
		report(dir);
		assertFiles(dir, HEADER, HEADER);
	}

	@Test
	public void divergenceRowsHoldTheirLayersRates() throws Exception {
		computeMetrics();
		// Revision 5's repeated pair is listed once and ui.U1 on itself is left out. The rows sort
		// by name, so db.D1 comes first.
		assertEquals("pairs of H with a base in a layer",
				"[db.D1>ui.U1, ui.U1>db.D1, ui.U1>util.Legacy, ui.U2>db.D1, ui.U2>ui.U3, ui.U3>db.D1]",
				divergence("buildedclass_base || '>' || buildedclass_target"));
		// The values fit the share of the base layer's classes in H that use the target: ui has U1
		// to U4 in revision 5, and U1, U2 and U3 use db.D1, so 3/4 = 0.75.
		assertEquals("drulc", "[0.5, 0.75, 0.25, 0.75, 0.25, 0.75]", divergence("drulc_rate"));
		assertEquals("dacl", "[1, 4, 5, 4, 2, 4]", divergence("dacl_count"));
		assertEquals("drrlc", "[0, 0.25, 0.8, 0.25, 0.5, 0.25]", divergence("drrlc_rate"));
		assertEquals("dlmr", "[0.5, 0.75, null, 0.75, 0.25, 0.75]", divergence("dlmr_rate"));
		assertEquals("dlmrr", "[0, 0.4, null, 0.4, 0.5, 0.4]", divergence("dlmrr_rate"));
		assertEquals("lgr", "[0.25, 0.75, null, 0.75, null, 0.75]", divergence("lgr_rate"));
	}

	@Test
	public void absenceRowsHoldDrulcAndDhrlc() throws Exception {
		computeMetrics();
		// dhrlc counts ui.U5, a class of ui before H
		assertEquals("[db.D2>ui.U1 0.5 0.5, ui.U1>ui.U3 0.25 0.2, ui.U2>util.Legacy 0.25 0.8,"
				+ " ui.U3>util.Legacy 0.25 0.8, ui.U4>db.D1 0.75 0.8, ui.U4>ui.U3 0.25 0.2,"
				+ " ui.U4>util.Legacy 0.25 0.8]",
				TestDatabase.column("SELECT b.name || '>' || t.name || ' ' || a.drulc_rate || ' ' || h.dhrlc_rate"
						+ " FROM metricas.alvl a JOIN metricas.alhvl h"
						+ " USING (project_id, buildedclass_base, buildedclass_target)"
						+ " JOIN buildedclass b ON b.id = buildedclass_base"
						+ " JOIN buildedclass t ON t.id = buildedclass_target ORDER BY 1").toString());
	}

	/**
	 * Gives layer ui the package ui and layer db the package db, then runs the whole metrics
	 * script read from the module's parent folder.
	 */
	private static void computeMetrics() throws Exception {
		TestDatabase.update("INSERT INTO layer(name) VALUES ('ui'), ('db');"
				+ "INSERT INTO role SELECT 1, l.id, p.id FROM layer l JOIN classpackage p ON p.name = l.name");
		TestDatabase.update(new String(Files.readAllBytes(Paths.get("..", "conf", "metrics.sql"))));
	}

	/**
	 * Returns the list's text form, where a null rate shows as null.
	 */
	private static String divergence(String column) throws Exception {
		return TestDatabase.column("SELECT " + column
				+ " FROM metricas.divergence ORDER BY buildedclass_base, buildedclass_target").toString();
	}

	/**
	 * Runs -v alone, relying on the model and thresholds already stored.
	 */
	private static void report(File dir) throws Exception {
		Console c = Console.run(dir, "-v", "demo");
		assertEquals(c.output, 0, c.status);
	}

	/**
	 * Compares each file's whole text, so extra or missing lines both fail.
	 */
	private static void assertFiles(File dir, String divergences, String absences) throws Exception {
		assertEquals(divergences, new String(Files.readAllBytes(new File(dir, "divergences.txt").toPath())));
		assertEquals(absences, new String(Files.readAllBytes(new File(dir, "absences.txt").toPath())));
	}
}
