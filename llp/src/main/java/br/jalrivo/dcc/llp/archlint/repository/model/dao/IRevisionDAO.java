package br.jalrivo.dcc.llp.archlint.repository.model.dao;

import br.jalrivo.dcc.llp.archlint.project.model.domain.Project;
import br.jalrivo.dcc.llp.archlint.repository.model.domain.Revision;

import java.util.List;

/**
 * Persistence contract for Revision entities. Besides its id, a revision is addressed by its
 * project plus revisionOrder, and the lookups treat that pair as matching at most one row. Lookups
 * for a single revision return null when nothing matches. listarPorProjeto pages from the highest
 * revisionOrder down. pageIndex starts at 1, so page 1 and any lower index give the first pageSize
 * rows.
 */
public interface IRevisionDAO {

	/**
	 * Add a revision to the database.
	 * 
	 * @param revision
	 *            - The revision to be added to the database.
	 * 
	 * @return the revision.
	 */
	Revision adicionar(Revision revision);

	/**
	 * Update a revision to the database.
	 * 
	 * @param revision
	 *            - The revision to be updated in the database.
	 * 
	 * @return the revision.
	 */
	Revision atualizar(Revision revision);

	/**
	 * Remove a revision to the database.
	 * 
	 * @param revision
	 *            - The revision to remove the database.
	 * 
	 * @return the revision.
	 */
	Revision remover(Revision revision);

	/**
	 * Remove a revision to the database.
	 * 
	 * @param project
	 *            - The Project of the revision.
	 * 
	 * @param revisionOrder
	 *            - The revisionOrder of the revision.
	 * 
	 * @return the revision.
	 */
	Revision remover(Project project, Long revisionOrder);

	/**
	 * Retrieves a revision of the database.
	 * 
	 * @return the revision or null if the revision does not exist in the
	 *         Database.
	 */
	Revision consultarPorId(Long id);

	/**
	 * Retrieves a revision of the database.
	 * 
	 * @param project
	 *            - The Project of the revision.
	 * 
	 * @param revisionOrder
	 *            - The order of the revision.
	 * 
	 * @return the revision or null if the revision does not exists in the
	 *         Database.
	 */
	Revision consultarPorRevisao(Project project, Long revisionOrder);

	/**
	 * Retrieves a list of revision of the database.
	 * 
	 * @param project
	 *            - The Project of the revision.
	 * 
	 * @return the list of revisions in the Database for the received project.
	 */
	List<Revision> consultarPorProjeto(Project project);

	/**
	 * Retrieves a last revision of the database.
	 * 
	 * @param project
	 *            - The Project of the revision.
	 * 
	 * @return the revision or null if the revision does not exist in the
	 *         Database for the received project.
	 */
	Revision consultarUltimaRevisao(Project project);

	/**
	 * Count the number of revisions of the project.
	 * 
	 * @param project
	 *            - The Project of the revision.
	 * 
	 * @return the number of the revisions in the Project.
	 */
	Long consultarNumeroRevisoes(Project project);

	/**
	 * Retrieves a list of revision of the database for a project ordered by
	 * revision order in reverse order and using pagination.
	 * 
	 * @param project
	 *            - The Project of the revision.
	 * 
	 * @return the revision or null if the revision do not exists in the
	 *         Database for the received project.
	 */
	List<Revision> listarPorProjeto(int pageIndex, int pageSize, Project project);

}
