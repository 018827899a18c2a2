package br.jalrivo.dcc.llp.archlint.project.model.dao.impl;

import br.jalrivo.dcc.llp.archlint.project.model.dao.IRepositoryTypeDAO;
import br.jalrivo.dcc.llp.archlint.project.model.domain.RepositoryType;
import br.jalrivo.dcc.llp.util.persistence.jpa.GenericDAO;

/**
 * The DAO for the RepositoryType entity.
 * 
 * @see RepositoryType
 * 
 */
public class RepositoryTypeDAO extends GenericDAO<RepositoryType> implements IRepositoryTypeDAO {

}
