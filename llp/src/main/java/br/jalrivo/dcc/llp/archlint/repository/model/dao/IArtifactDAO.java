package br.jalrivo.dcc.llp.archlint.repository.model.dao;

import br.jalrivo.dcc.llp.archlint.repository.model.domain.Artifact;

/**
 * Persistence contract for Artifact entities. Only the file-path lookup is documented to return
 * null when no artifact matches; the other operations take or return whole entities or ids.
 */
public interface IArtifactDAO {

	/**
	 * Add a artifact to the database.
	 * 
	 * @param artifact
	 *            - The artifact to be added to the database.
	 * 
	 * @return the artifact.
	 */
	Artifact adicionar(Artifact artifact);

	/**
	 * Update a artifact of the database.
	 * 
	 * @param artifact
	 *            - The artifact to be merged to the database.
	 * 
	 * @return the artifact.
	 */
	Artifact atualizar(Artifact artifact);

	/**
	 * Remove a artifact of the database.
	 * 
	 * @param artifact
	 *            - The artifact to be removed of the database.
	 * 
	 * @return the artifact.
	 */
	Artifact remover(Artifact artifact);

	/**
	 * Retrieves a artifact of the database.
	 * 
	 * @param id
	 *            - The artifact id.
	 * 
	 * @return the artifact.
	 */
	Artifact consultarPorId(Long id);

	/**
	 * Retrieves a artifact of the database.
	 * 
	 * @param filepath
	 *            - the artifact file path.
	 * 
	 * @return the artifact or null if the artifact does not exists.
	 */
	Artifact consultarPorFilePath(String filepath);

}
