package br.jalrivo.dcc.llp.archlint.project.loader;

import br.jalrivo.dcc.llp.archlint.project.model.domain.Project;
import br.jalrivo.dcc.llp.util.xml.GenericXMLLoader;

import java.io.FileNotFoundException;

/**
 * Reads a project descriptor: &lt;project&gt; with its name and its repository (urlAddress and
 * repositoryType with its name).
 */
public class ProjectXMLLoader {

	public Project load(String filePath) throws FileNotFoundException {
		return new GenericXMLLoader<Project>(filePath).load(Project.class);
	}
}
