/*
 * Tests a round trip through ThresholdXMLLoader: it loads an XML file, adds a class, stores the
 * result and reloads it. A second test checks that processing fails with a fixed message for a
 * project name the database lacks.
 */
package br.jalrivo.dcc.llp.archlint.violation.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import br.jalrivo.dcc.llp.archlint.violation.model.domain.ThresholdClass;
import br.jalrivo.dcc.llp.archlint.violation.model.domain.Thresholds;
import br.jalrivo.dcc.llp.util.persistence.TestDatabase;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ThresholdXMLLoaderTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void storesWhatItLoads() throws Exception {
		File f = tmp.newFile("t.xml");
		Files.write(f.toPath(), ("<thresholds><thresholdclass name=\"Absence\">"
				+ "<threshold name=\"Asca\" value=\"0.5\"/></thresholdclass></thresholds>").getBytes());
		Thresholds thresholds = new ThresholdXMLLoader(f).load();
		ThresholdClass added = new ThresholdClass();
		added.setName("Divergence-H3");
		thresholds.addThresholdClass(added);
		// This stores through the path-string constructor into the same file, so the reload below
		// reads what store wrote.
		new ThresholdXMLLoader(f.getPath()).store(thresholds);

		Thresholds stored = new ThresholdXMLLoader(f).load();
		assertEquals(2, stored.getThresholdClass().size());
		// The appended class follows the loaded one, and the loaded threshold keeps its value 0.5
		// as a Double.
		assertEquals("Divergence-H3", stored.getThresholdClass().get(1).getName());
		assertEquals(Double.valueOf(0.5), stored.getThresholdClass().get(0).getThreshold().get(0).getValue());
	}

	@Test
	public void refusesAnUnknownProject() throws Exception {
		// Empties every table, so no project named unknown can exist.
		TestDatabase.reset();
		File f = tmp.newFile("t.xml");
		Files.write(f.toPath(), "<thresholds/>".getBytes());
		try {
			new ThresholdXMLLoader(f).process("unknown");
			// This line is reached only if process returns normally instead of throwing.
			fail();
		} catch (RuntimeException e) {
			assertEquals("Projeto 'unknown' não encontrado no banco de dados.", e.getMessage());
		}
	}
}
