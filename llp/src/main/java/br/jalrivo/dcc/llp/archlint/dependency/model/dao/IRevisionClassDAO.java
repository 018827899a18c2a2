/*
 * Contract for RevisionClass storage: add one, find it by revision and BuildedClass, or delete all
 * rows that belong to one revision.
 */
package br.jalrivo.dcc.llp.archlint.dependency.model.dao;

import br.jalrivo.dcc.llp.archlint.dependency.model.domain.BuildedClass;
import br.jalrivo.dcc.llp.archlint.dependency.model.domain.RevisionClass;
import br.jalrivo.dcc.llp.archlint.repository.model.domain.Revision;

public interface IRevisionClassDAO {
	public RevisionClass adicionar(RevisionClass revisionClass);
	void removerPorRevisao(Revision revision);
	public RevisionClass consultar(Revision revision,BuildedClass buildedClass);
}
