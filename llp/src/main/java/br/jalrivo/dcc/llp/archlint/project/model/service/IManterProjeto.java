package br.jalrivo.dcc.llp.archlint.project.model.service;

import br.jalrivo.dcc.llp.archlint.project.model.domain.Project;
import br.jalrivo.dcc.llp.archlint.project.model.domain.RepositoryType;

import java.util.List;

/**
 * The service interface to manage the Project entity.
 * 
 * @see Project
 * 
 */
public interface IManterProjeto {

	/**
	 * Add a project to the database.
	 * 
	 * @param projeto
	 *            - The project to be added to the database.
	 * 
	 * @return the project.
	 */
	abstract Project adicionar(Project projeto);

	/**
	 * Update a project to the database.
	 * 
	 * @param projeto
	 *            - The project to be updated in the database.
	 * 
	 */
	abstract void atualizar(Project projeto);

	/**
	 * Remove a project of the database.
	 * 
	 * @param projeto
	 *            - The project to be removed of the database.
	 * 
	 */
	abstract void excluir(Project projeto);

	/**
	 * Retrieves a project of the database.
	 * 
	 * @param projectId
	 *            - The id of project.
	 * 
	 * @return The project after retrieving.
	 */
	abstract Project consultarPorId(Long projectId);

	/**
	 * Retrieves a project of the database.
	 * 
	 * @param projectNome
	 *            - The name of project.
	 * 
	 * @return The project after retrieving.
	 */
	abstract Project consultarPorNome(String projectNome);

	/**
	 * Retrieves all the project of the database.
	 * 
	 * @return The Projects list, after retrieving.
	 */
	abstract List<Project> consultarTodos();

	/**
	 * Returns a List of all RepositoryType from the database.
	 * 
	 * @return The List of the RepositoryType.
	 */
	abstract List<RepositoryType> listarTiposRepositorios();
}
