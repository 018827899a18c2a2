/*
 * Service contract for revision-class links: add a link, or delete the links that belong to a
 * given revision.
 */
package br.jalrivo.dcc.llp.archlint.dependency.model.service;

import br.jalrivo.dcc.llp.archlint.dependency.model.domain.RevisionClass;
import br.jalrivo.dcc.llp.archlint.repository.model.domain.Revision;

public interface IManterRevisionClass {
    public RevisionClass adicionar(RevisionClass revision);
    public void removerPorRevisao(Revision revision);
}
