/*
 * Implements the project service by forwarding each call to one of two DAOs that every instance
 * creates for itself. Project operations go to a ProjectDAO, and the repository type listing goes
 * to a RepositoryTypeDAO. No method adds checks, transactions or conversions, so results, nulls
 * and exceptions come straight from the DAOs.
 */
package br.jalrivo.dcc.llp.archlint.project.model.service.impl;

import br.jalrivo.dcc.llp.archlint.project.model.dao.IProjectDAO;
import br.jalrivo.dcc.llp.archlint.project.model.dao.IRepositoryTypeDAO;
import br.jalrivo.dcc.llp.archlint.project.model.dao.impl.ProjectDAO;
import br.jalrivo.dcc.llp.archlint.project.model.dao.impl.RepositoryTypeDAO;
import br.jalrivo.dcc.llp.archlint.project.model.domain.Project;
import br.jalrivo.dcc.llp.archlint.project.model.domain.RepositoryType;
import br.jalrivo.dcc.llp.archlint.project.model.service.IManterProjeto;

import java.util.List;

/**
 * The implementation service to manage the Project entity.
 * 
 * @see Project
 * 
 */
public class ManterProjetoImpl implements IManterProjeto {
	/**
	 * @uml.property name="pdao"
	 * @uml.associationEnd
	 */
	private IProjectDAO pdao = new ProjectDAO();
	/**
	 * @uml.property name="prtdao"
	 * @uml.associationEnd
	 */
	private IRepositoryTypeDAO prtdao = new RepositoryTypeDAO();

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * br.jalrivo.dcc.llp.archlint.project.model.service.IManterProjeto#adicionar
	 * (br.jalrivo.dcc.llp.archlint.project.model.domain.Project)
	 */
	@Override
	public Project adicionar(Project projeto) {
		// Returns the DAO's result unchanged; nothing here checks for duplicates or null.
		return pdao.adicionar(projeto);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * br.jalrivo.dcc.llp.archlint.project.model.service.IManterProjeto#consultarPorId
	 * (java.lang.Long)
	 */
	@Override
	public Project consultarPorId(Long projectId) {
		return pdao.consultarPorId(projectId);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * br.jalrivo.dcc.llp.archlint.project.model.service.IManterProjeto#consultarPorNome
	 * (java.lang.String)
	 */
	@Override
	public Project consultarPorNome(String projectNome) {
		// Name matching is left entirely to the DAO, with no trimming or case handling here.
		return pdao.consultarPorNome(projectNome);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * br.jalrivo.dcc.llp.archlint.project.model.service.IManterProjeto#consultarTodos
	 * ()
	 */
	@Override
	public List<Project> consultarTodos() {
		return pdao.consultarTodos();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * br.jalrivo.dcc.llp.archlint.project.model.service.IManterProjeto#atualizar
	 * (br.jalrivo.dcc.llp.archlint.project.model.domain.Project)
	 */
	@Override
	public void atualizar(Project projeto) {
		// The DAO's update result is dropped because this interface method is void.
		pdao.atualizar(projeto);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * br.jalrivo.dcc.llp.archlint.project.model.service.IManterProjeto#excluir(
	 * br.jalrivo.dcc.llp.archlint.project.model.domain.Project)
	 */
	@Override
	public void excluir(Project projeto) {
		// Deleting a project delegates to the DAO's remover method.
		pdao.remover(projeto);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see br.jalrivo.dcc.llp.archlint.project.model.service.IManterProjeto#
	 * listarTiposRepositorios()
	 */
	@Override
	public List<RepositoryType> listarTiposRepositorios() {
		// Repository types come from the separate type DAO, which lists every stored type with no
		// filter.
		return prtdao.consultarTodos();
	}

}
