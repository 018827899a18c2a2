package br.jalrivo.dcc.llp.archlint.repository.model.dao.impl;

import br.jalrivo.dcc.llp.archlint.repository.model.dao.IArtifactDAO;
import br.jalrivo.dcc.llp.archlint.repository.model.domain.Artifact;
import br.jalrivo.dcc.llp.util.persistence.jpa.GenericDAO;

/**
 * The DAO for the Artifact entity, which is looked up by its file path.
 */
public class ArtifactDAO extends GenericDAO<Artifact> implements IArtifactDAO {

	@Override
	public Artifact consultarPorFilePath(String filepath) {
		return consultarPor("filePath", filepath);
	}
}
