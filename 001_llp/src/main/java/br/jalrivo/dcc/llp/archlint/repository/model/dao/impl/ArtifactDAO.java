package br.jalrivo.dcc.llp.archlint.repository.model.dao.impl;

import br.jalrivo.dcc.llp.archlint.repository.model.dao.IArtifactDAO;
import br.jalrivo.dcc.llp.archlint.repository.model.domain.Artifact;
import br.jalrivo.dcc.llp.util.persistence.jpa.GenericDAO;

import java.util.List;

/**
 * The DAO for the Artifact entity, which is looked up by its file path.
 */
public class ArtifactDAO extends GenericDAO<Artifact> implements IArtifactDAO {

	@Override
	public Artifact consultarPorFilePath(String filepath) {
		List<Artifact> list = em.createQuery(
				"SELECT a FROM Artifact a WHERE a.filePath = :filePath", Artifact.class)
				.setParameter("filePath", filepath).getResultList();
		return list.isEmpty() ? null : list.get(0);
	}
}
