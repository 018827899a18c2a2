package br.jalrivo.dcc.llp.archlint.project.model.dao.impl;

import br.jalrivo.dcc.llp.archlint.project.model.dao.IRepositoryDAO;
import br.jalrivo.dcc.llp.archlint.project.model.dao.IRepositoryTypeDAO;
import br.jalrivo.dcc.llp.archlint.project.model.domain.Repository;
import br.jalrivo.dcc.llp.archlint.project.model.domain.RepositoryType;
import br.jalrivo.dcc.llp.util.persistence.jpa.GenericDAO;

/**
 * The DAO for the Repository entity.
 * 
 * @see Repository
 * 
 */
public class RepositoryDAO extends GenericDAO<Repository> implements IRepositoryDAO {

	/**
	 * Replaces the repository's type with the stored one of the same name, adding it if missing.
	 */
	@Override
	public void prePersist(Repository repository) {
		if (repository.getRepositoryType() != null) {
			IRepositoryTypeDAO rtdao = new RepositoryTypeDAO();
			RepositoryType rt = rtdao.consultarPorNome(repository.getRepositoryType()
					.getName());
			if (rt == null) {
				rt = rtdao.adicionar(repository.getRepositoryType());
			}
			repository.setRepositoryType(rt);
		}
	}

	@Override
	public Repository consultarPorURL(String url) {
		return consultarPor("urlAddress", url);
	}
}
