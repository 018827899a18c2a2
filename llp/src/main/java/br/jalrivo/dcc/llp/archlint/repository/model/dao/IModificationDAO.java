package br.jalrivo.dcc.llp.archlint.repository.model.dao;

import br.jalrivo.dcc.llp.archlint.repository.model.domain.Modification;

/**
 * Persistence contract for Modification entities: add, update and look up by id, with null for an
 * unknown id. It has no remove operation.
 */
public interface IModificationDAO {

	/**
	 * Add a modification to the database.
	 * 
	 * @param modification
	 *            - The modification to be added to the database.
	 * 
	 * @return the modification.
	 */
	Modification adicionar(Modification modification);

	/**
	 * Update a modification to the database.
	 * 
	 * @param modification
	 *            - The modification to be updated in the database.
	 * 
	 * @return the modification.
	 */
	Modification atualizar(Modification modification);

	/**
	 * Retrieves a modification of the database.
	 * 
	 * @return the modification or null if the modification does not exist in
	 *         the Database.
	 */
	Modification consultarPorId(Long id);

}
