package br.jalrivo.dcc.llp.archlint.project.model.dao.impl;

import br.jalrivo.dcc.llp.archlint.project.model.dao.IProjectDAO;
import br.jalrivo.dcc.llp.archlint.project.model.dao.IRepositoryDAO;
import br.jalrivo.dcc.llp.archlint.project.model.domain.Project;
import br.jalrivo.dcc.llp.archlint.project.model.domain.Repository;
import br.jalrivo.dcc.llp.util.persistence.jpa.GenericDAO;

/**
 * The DAO for the Project entity.
 * 
 * @see Project
 * 
 */
public class ProjectDAO extends GenericDAO<Project> implements IProjectDAO {

	/**
	 * Replaces the project's repository with the stored one of the same URL, adding it if
	 * missing; RepositoryDAO does the same for its type.
	 */
	@Override
	public void prePersist(Project project) {
		if (project.getRepository() != null) {
			IRepositoryDAO rdao = new RepositoryDAO();
			Repository repository = rdao.consultarPorURL(project.getRepository()
					.getUrlAddress());
			if (repository == null) {
				repository = rdao.adicionar(project.getRepository());
			}
			project.setRepository(repository);
		}
	}
}
