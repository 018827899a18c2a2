/*
 * Tests ManterDependancyClass on a database reset before each test. One test checks that adding an
 * existing BuildedClass, RevisionClass or DependancyClass returns the stored row. The other test
 * loads "revisionclass;buildedclass" lines from files.
 */
package br.jalrivo.dcc.llp.archlint.dependency.model.service.impl;

import static org.junit.Assert.assertEquals;

import br.jalrivo.dcc.llp.archlint.dependency.model.domain.BuildedClass;
import br.jalrivo.dcc.llp.archlint.dependency.model.domain.DependancyClass;
import br.jalrivo.dcc.llp.archlint.dependency.model.domain.RevisionClass;
import br.jalrivo.dcc.llp.archlint.repository.model.dao.impl.RevisionDAO;
import br.jalrivo.dcc.llp.util.persistence.TestDatabase;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ManterDependancyClassTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Before
	public void setUp() throws Exception {
		// The literal ids 1 and 2 used below, and in the expected strings, depend on the first
		// rows of the reset database getting id 1.
		TestDatabase.reset();
		TestDatabase.update("INSERT INTO project(name) VALUES ('demo');"
				+ "INSERT INTO revision(project_id, revisionorder) VALUES (1, 1)");
	}

	private File write(String path, String text) throws Exception {
		File f = new File(folder.getRoot(), path);
		f.getParentFile().mkdirs();
		Files.write(f.toPath(), text.getBytes());
		return f;
	}

	/**
	 * Joins every dependancyclass row as "revisionclass_id;buildedclass_id", separated by spaces
	 * in id order, e.g. "1;2 1;1"; string_agg with ORDER BY is PostgreSQL SQL.
	 */
	private static String rows() throws Exception {
		return TestDatabase.column("SELECT string_agg(revisionclass_id || ';' || buildedclass_id, ' ' ORDER BY id)"
				+ " FROM dependancyclass").get(0);
	}

	@Test
	public void addReturnsTheStoredRow() throws Exception {
		ManterBuildedClass bcs = new ManterBuildedClass();
		ManterRevisionClass rcs = new ManterRevisionClass();
		ManterDependancyClass dcs = new ManterDependancyClass();
		BuildedClass a = bcs.adicionar(new BuildedClass("p.A"));
		BuildedClass b = bcs.adicionar(new BuildedClass("p.B"));
		// Adding "p.A" a second time returns the first row's id rather than a new row.
		assertEquals(a.getId(), bcs.adicionar(new BuildedClass("p.A")).getId());
		RevisionClass rc = rcs.adicionar(new RevisionClass(new RevisionDAO().consultarPorId(1L), a));
		assertEquals(rc.getId(), rcs.adicionar(new RevisionClass(rc.getRevision(), a)).getId());
		Long[] ids = new Long[2];
		// Two DependancyClass objects with the same revision class and class get the same id, so
		// the table keeps the single row "1;2".
		for (int i = 0; i < 2; i++) {
			DependancyClass dc = new DependancyClass();
			dc.setRevisionClass(rc);
			dc.setBuildedClass(b);
			ids[i] = dcs.adicionar(dc).getId();
		}
		assertEquals(ids[0], ids[1]);
		// The name keeps the full "p.A", and the package row is named "p", the part before the
		// last dot; both classes share that package.
		assertEquals(Arrays.asList("p.A p", "p.B p"), TestDatabase.column("SELECT bc.name || ' ' || cp.name"
				+ " FROM buildedclass bc JOIN classpackage cp ON cp.id = bc.classpackage_id ORDER BY bc.id"));
		assertEquals("1;2", rows());
	}

	@Test
	public void loadsDependencyFiles() throws Exception {
		// A and B get ids 1 and 2, and revisionclass 1 links revision 1 to A.
		TestDatabase.update("INSERT INTO buildedclass(name) VALUES ('A'), ('B');"
				+ "INSERT INTO revisionclass(revision_id, buildedclass_id) VALUES (1, 1)");
		ManterDependancyClass dcs = new ManterDependancyClass();
		// Trace: "1;2" is stored, "1;x" is skipped, "1;1" is stored, then the empty line ends
		// reading, so the final "1;2" never reaches the table.
		dcs.carregarArquivo(write("r1.txt", "1;2\n1;x\n1;1\n\n1;2\n"));
		assertEquals("bad line skipped, stops at an empty line", "1;2 1;1", rows());

		// Only the nested r7.txt is expected to load, adding a second 1;1 row. r7.csv and rev.txt
		// add nothing, though each holds a valid line.
		write("tree/a/b/r7.txt", "1;1\n");
		write("tree/r7.csv", "1;2\n");
		write("tree/rev.txt", "1;2\n");
		dcs.carregarArquivos(new File(folder.getRoot(), "tree"));
		assertEquals("1;2 1;1 1;1", rows());
	}
}
