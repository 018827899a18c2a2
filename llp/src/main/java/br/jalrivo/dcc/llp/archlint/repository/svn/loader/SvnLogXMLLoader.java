package br.jalrivo.dcc.llp.archlint.repository.svn.loader;

import br.jalrivo.dcc.llp.archlint.project.model.dao.impl.ProjectDAO;
import br.jalrivo.dcc.llp.archlint.project.model.domain.Project;
import br.jalrivo.dcc.llp.archlint.repository.model.dao.IArtifactDAO;
import br.jalrivo.dcc.llp.archlint.repository.model.dao.IModificationDAO;
import br.jalrivo.dcc.llp.archlint.repository.model.dao.IRevisionDAO;
import br.jalrivo.dcc.llp.archlint.repository.model.dao.impl.ArtifactDAO;
import br.jalrivo.dcc.llp.archlint.repository.model.dao.impl.ModificationDAO;
import br.jalrivo.dcc.llp.archlint.repository.model.dao.impl.RevisionDAO;
import br.jalrivo.dcc.llp.archlint.repository.model.domain.Artifact;
import br.jalrivo.dcc.llp.archlint.repository.model.domain.Modification;
import br.jalrivo.dcc.llp.archlint.repository.model.domain.Revision;
import br.jalrivo.dcc.llp.archlint.repository.svn.model.domain.Log;
import br.jalrivo.dcc.llp.archlint.repository.svn.model.domain.LogEntry;
import br.jalrivo.dcc.llp.archlint.repository.svn.model.domain.Path;
import br.jalrivo.dcc.llp.util.xml.GenericXMLLoader;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Loads a file written by svn log --xml -v into the history of a project: its revisions, the
 * artifacts they changed and the modifications.
 * 
 * @see Log
 */
public class SvnLogXMLLoader extends GenericXMLLoader<Log> {

	/**
	 * @throws FileNotFoundException
	 *             when the file does not exist.
	 */
	public SvnLogXMLLoader(String filePath) throws FileNotFoundException {
		super(filePath);
	}

	/**
	 * Stores the log as revisions of the project, oldest first. A revision the project already
	 * has is skipped with its paths, so loading a log again adds nothing. An artifact is shared
	 * by all the revisions that change its path.
	 */
	public static void persist(Project project, Log log) {
		IRevisionDAO rdao = new RevisionDAO();
		IArtifactDAO adao = new ArtifactDAO();
		IModificationDAO mdao = new ModificationDAO();

		// svn log lists the newest revision first.
		List<LogEntry> entries = new ArrayList<LogEntry>(log.getLogEntry());
		entries.sort(Comparator.comparing(LogEntry::getRevision));

		for (LogEntry entry : entries) {
			if (rdao.consultarPorRevisao(project, entry.getRevision()) != null) {
				continue;
			}
			Revision revision = new Revision();
			revision.setProject(project);
			revision.setRevisionOrder(entry.getRevision());
			revision.setAuthor(entry.getAuthor());
			revision.setDate(entry.getDate());
			revision.setMessage(entry.getMsg());
			rdao.adicionar(revision);

			// Without -v the log has no paths.
			if (entry.getPaths() == null) {
				continue;
			}
			for (Path path : entry.getPaths().getPath()) {
				Artifact artifact = adao.consultarPorFilePath(path.getContent());
				if (artifact == null) {
					artifact = new Artifact();
					artifact.setFilePath(path.getContent());
					adao.adicionar(artifact);
				}
				Modification modification = new Modification();
				modification.setRevision(revision);
				modification.setArtifact(artifact);
				modification.setAction(path.getAction());
				mdao.adicionar(modification);
			}
		}
	}

	/**
	 * @throws RuntimeException
	 *             when the database has no project of that name.
	 */
	static Project project(String projectName) {
		Project project = new ProjectDAO().consultarPorNome(projectName);
		if (project == null) {
			throw new RuntimeException("Projeto '" + projectName
					+ "' não encontrado no banco de dados.");
		}
		return project;
	}

	/**
	 * Reads the whole file and stores it as the history of the project.
	 * 
	 * @param projectName
	 *            - The name of the existing Project in the database.
	 */
	public void process(String projectName) {
		persist(project(projectName), load(Log.class));
	}
}
