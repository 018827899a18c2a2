package br.jalrivo.dcc.llp.archlint.violation.loader;

import br.jalrivo.dcc.llp.archlint.project.model.dao.IProjectDAO;
import br.jalrivo.dcc.llp.archlint.project.model.dao.impl.ProjectDAO;
import br.jalrivo.dcc.llp.archlint.project.model.domain.Project;
import br.jalrivo.dcc.llp.archlint.violation.model.domain.Threshold;
import br.jalrivo.dcc.llp.archlint.violation.model.domain.ThresholdClass;
import br.jalrivo.dcc.llp.archlint.violation.model.domain.Thresholds;
import br.jalrivo.dcc.llp.util.persistence.EMConnection;
import br.jalrivo.dcc.llp.util.xml.GenericXMLLoader;

import java.io.File;
import java.io.FileNotFoundException;

import javax.persistence.EntityManager;
import javax.persistence.Query;

/**
 * Utility class to load/persist threshold XML file.
 * 
 * @see Threshold
 * @see ThresholdClass
 * @see Thresholds
 * 
 */
public class ThresholdXMLLoader extends GenericXMLLoader<Thresholds> {
	/**
	 * Constructs a new loader using a file to load and persist the objects of
	 * the Thresholds.
	 * 
	 * @param file
	 *            The file to load.
	 * @throws FileNotFoundException
	 */
	public ThresholdXMLLoader(File file) throws FileNotFoundException {
		super(file);
	}

	/**
	 * Constructs a new loader using a file given its path to load and persist
	 * the objects of the Threshold.
	 * 
	 * @param filePath
	 *            The file path to load.
	 * @throws java.io.FileNotFoundException
	 */
	public ThresholdXMLLoader(String filePath) throws FileNotFoundException {
		super(filePath);
	}

	/**
	 * Constructs a new loader without providing the file. The file should be
	 * informed later when processing the data. Processing may mean loading or
	 * storing depending on the methods called and configuration of the XML
	 * parser.
	 */
	public ThresholdXMLLoader() {
	}

	/**
	 * Loads the entire file in memory.
	 * 
	 * @return Returns the loaded {@link Thresholds} per ThresholdClass.
	 */
	public Thresholds load() {
		return load(Thresholds.class);
	}

	/**
	 * Stores in a file the entire XML data using the provided thresholds as
	 * root of the XML document.
	 * 
	 * @param thresholds
	 *            The thresholds containing root of the XML document.
	 */
	public void store(Thresholds thresholds) {
		store(Thresholds.class, thresholds);
	}

	/**
	 * Persists the thresholds into database.
	 * 
	 * @param project
	 *            - Project that will be using the thresholds.
	 * 
	 * @param thresholds
	 *            - Object with the thresholds to be persisted in database.
	 */
	public static void persist(Project project, Thresholds thresholds) {
		// Every threshold starts at 0, and 0 is stored for any name the file leaves out. Class and
		// threshold names match exactly and case-sensitively. Unknown names are ignored, and a
		// repeated name keeps the last value read.
		Double a_sca = 0d;
		Double a_ins = 0d;
		Double d_h1_sca = 0d;
		Double d_h1_del = 0d;
		Double d_h1_hvy = 0d;
		Double d_h2_sca = 0d;
		Double d_h2_del = 0d;
		Double d_h3_dir = 0d;

		for (ThresholdClass thresholdClass : thresholds.getThresholdClass()) {
			// equals is called on the class name, so a ThresholdClass without a name throws
			// NullPointerException.
			if (thresholdClass.getName().equals("Absence")) {
				for (Threshold threshold : thresholdClass.getThreshold()) {
					// A switch on a null String throws NullPointerException, so every threshold
					// needs a name.
					switch (threshold.getName()) {
					case "Asca":
						a_sca = threshold.getValue();
						break;

					case "Ains":
						a_ins = threshold.getValue();
						break;

					}
				}
			} else if (thresholdClass.getName().equals("Divergence-H1")) {
				for (Threshold threshold : thresholdClass.getThreshold()) {
					switch (threshold.getName()) {
					case "Dsca":
						d_h1_sca = threshold.getValue();
						break;

					case "Ddel":
						d_h1_del = threshold.getValue();
						break;

					case "Dhvy":
						d_h1_hvy = threshold.getValue();
						break;

					}
				}
			} else if (thresholdClass.getName().equals("Divergence-H2")) {
				// Dsca and Ddel here fill the d_h2 columns; the same names under Divergence-H1
				// fill d_h1, so the class name decides the column.
				for (Threshold threshold : thresholdClass.getThreshold()) {
					switch (threshold.getName()) {
					case "Dsca":
						d_h2_sca = threshold.getValue();
						break;

					case "Ddel":
						d_h2_del = threshold.getValue();
						break;

					}
				}
			} else if (thresholdClass.getName().equals("Divergence-H3")) {
				for (Threshold threshold : thresholdClass.getThreshold()) {
					switch (threshold.getName()) {
					case "Ddir":
						d_h3_dir = threshold.getValue();
						break;

					}
				}
			}

		}

		// The project's row is replaced. The delete commits in its own transaction before the
		// insert begins, and a failing insert does not undo it.
		EntityManager em = EMConnection.getEntityManager();
		// Native SQL with positional parameters, against the schema-qualified table
		// metricas.threshold.
		String strQry = "DELETE FROM metricas.threshold WHERE project_id=?;";

		Query qry = em.createNativeQuery(strQry);
		qry.setParameter(1, project.getId());

		em.getTransaction().begin();
		qry.executeUpdate();
		em.getTransaction().commit();

		// Parameter positions 1 to 9 follow this column list. Keep them in step if columns are
		// added or reordered.
		strQry = "INSERT INTO metricas.threshold(project_id,a_sca,a_ins,d_h1_sca,d_h1_del,d_h1_hvy,d_h2_sca,d_h2_del,d_h3_dir) VALUES(?,?,?,?,?,?,?,?,?);";

		qry = em.createNativeQuery(strQry);
		qry.setParameter(1, project.getId());
		qry.setParameter(2, a_sca);
		qry.setParameter(3, a_ins);
		qry.setParameter(4, d_h1_sca);
		qry.setParameter(5, d_h1_del);
		qry.setParameter(6, d_h1_hvy);
		qry.setParameter(7, d_h2_sca);
		qry.setParameter(8, d_h2_del);
		qry.setParameter(9, d_h3_dir);

		em.getTransaction().begin();
		qry.executeUpdate();
		em.getTransaction().commit();

	}

	/**
	 * Processes the file and create the threshold related to the project in the
	 * database
	 * 
	 * @param projectName
	 *            - The name of the existing Project in the database.
	 */
	public void process(String projectName) {
		// The project must already exist. A missing name aborts before the file is read, so
		// nothing is deleted.
		IProjectDAO pdao = new ProjectDAO();
		Project project = pdao.consultarPorNome(projectName);

		if (project == null) {
			throw new RuntimeException("Projeto '" + projectName
					+ "' não encontrado no banco de dados.");
		} else {
			// The whole file is loaded into memory before anything is written to the database.
			Thresholds thresholds = this.load();
			persist(project, thresholds);
		}
	}
}
