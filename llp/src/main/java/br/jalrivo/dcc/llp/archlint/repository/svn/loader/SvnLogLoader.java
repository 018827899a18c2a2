package br.jalrivo.dcc.llp.archlint.repository.svn.loader;

import br.jalrivo.dcc.llp.archlint.project.model.domain.Project;
import br.jalrivo.dcc.llp.archlint.repository.svn.SVNUtils;
import br.jalrivo.dcc.llp.archlint.repository.svn.model.domain.Log;
import br.jalrivo.dcc.llp.archlint.repository.svn.model.domain.LogEntry;
import br.jalrivo.dcc.llp.archlint.repository.svn.model.domain.Path;
import br.jalrivo.dcc.llp.archlint.repository.svn.model.domain.Paths;

import java.util.TreeMap;

import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.SVNLogEntry;
import org.tmatesoft.svn.core.SVNLogEntryPath;

/**
 * Loads the history of a project straight from its repository: the same log that svn log --xml
 * -v writes, stored the same way as by {@link SvnLogXMLLoader}.
 */
public class SvnLogLoader {

	/**
	 * @param projectName
	 *            - The name of the existing Project in the database.
	 * @throws RuntimeException
	 *             when the project is missing or its repository cannot be read.
	 */
	public static void process(String projectName) {
		Project project = SvnLogXMLLoader.project(projectName);
		Log log = new Log();
		try {
			for (SVNLogEntry svnEntry : new SVNUtils(project.getRepository().getUrlAddress()).log()) {
				LogEntry entry = new LogEntry();
				entry.setRevision(svnEntry.getRevision());
				entry.setAuthor(svnEntry.getAuthor());
				entry.setDate(svnEntry.getDate());
				entry.setMsg(svnEntry.getMessage());
				// Sorted by path, as svn prints them.
				Paths paths = new Paths();
				for (SVNLogEntryPath svnPath : new TreeMap<String, SVNLogEntryPath>(
						svnEntry.getChangedPaths()).values()) {
					Path path = new Path();
					path.setContent(svnPath.getPath());
					path.setAction(String.valueOf(svnPath.getType()));
					paths.addPath(path);
				}
				entry.setPaths(paths);
				log.addLogEntry(entry);
			}
		} catch (SVNException ex) {
			throw new RuntimeException(ex);
		}
		SvnLogXMLLoader.persist(project, log);
	}
}
