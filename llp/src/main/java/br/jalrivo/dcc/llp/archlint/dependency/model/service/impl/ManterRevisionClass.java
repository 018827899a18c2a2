/*
 * Stores links between a revision and a built class. When the pair already exists, the stored link
 * is returned; a new link is inserted only otherwise. A PersistenceException on insert is
 * swallowed only when a second lookup then finds the pair. Deletion by revision is passed straight
 * to the DAO.
 */
package br.jalrivo.dcc.llp.archlint.dependency.model.service.impl;

import br.jalrivo.dcc.llp.archlint.dependency.model.dao.IRevisionClassDAO;
import br.jalrivo.dcc.llp.archlint.dependency.model.dao.impl.RevisionClassDAO;
import br.jalrivo.dcc.llp.archlint.dependency.model.domain.RevisionClass;
import br.jalrivo.dcc.llp.archlint.dependency.model.service.IManterRevisionClass;
import br.jalrivo.dcc.llp.archlint.repository.model.domain.Revision;

import javax.persistence.PersistenceException;

public class ManterRevisionClass implements IManterRevisionClass {
    private IRevisionClassDAO rcdao = new RevisionClassDAO();
    
    @Override
    public RevisionClass adicionar(RevisionClass rc) {
        // The revision is validated before the built class, so a link missing both reports the
        // revision.
        if (rc.getRevision()== null) {
            throw new RuntimeException("RevisionClass: Obrigatório informar a revisão.");
        } else if (rc.getBuildedClass()== null) {
            throw new RuntimeException("RevisionClass: Obrigatório informar a classe.");
        } else {
            RevisionClass revisionclass = rcdao.consultar(rc.getRevision(), rc.getBuildedClass());
            try {
                if (revisionclass == null) {
                    revisionclass = rcdao.adicionar(rc);
                }
            } catch (PersistenceException pe) {
                // A PersistenceException on insert falls back to reading the stored pair; if
                // there is none, the exception is thrown.
                revisionclass = rcdao.consultar(rc.getRevision(), rc.getBuildedClass());
                if (revisionclass == null) {
                    throw pe;
                }
            } catch (Exception ex) {
                throw new RuntimeException(ex);
            }
            return revisionclass;
        }  
    }
    
    @Override
    public void removerPorRevisao(Revision revision) {
        this.rcdao.removerPorRevisao(revision);
    }
}
