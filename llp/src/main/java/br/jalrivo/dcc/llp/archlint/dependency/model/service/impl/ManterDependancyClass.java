/*
 * Stores dependency records keyed by a revision-class and a built class. An existing record for
 * the same pair is returned instead of inserting a second one. Both references are checked before
 * any DAO call, and a persistence failure on insert triggers a second read of the pair. Loading of
 * dependency files is handed to DependancyFileLoader, and its checked IOException is wrapped as a
 * RuntimeException.
 */
package br.jalrivo.dcc.llp.archlint.dependency.model.service.impl;

import br.jalrivo.dcc.llp.archlint.dependency.loader.DependancyFileLoader;
import br.jalrivo.dcc.llp.archlint.dependency.model.dao.IDependancyClassDAO;
import br.jalrivo.dcc.llp.archlint.dependency.model.dao.impl.DependancyClassDAO;
import br.jalrivo.dcc.llp.archlint.dependency.model.domain.DependancyClass;
import br.jalrivo.dcc.llp.archlint.dependency.model.service.IManterDependancyClass;
import br.jalrivo.dcc.llp.archlint.repository.model.domain.Revision;

import java.io.File;
import java.io.IOException;

import javax.persistence.PersistenceException;

public class ManterDependancyClass implements IManterDependancyClass {
    /**
     * This field is package-private, unlike the DAO fields of the other services, so code in the
     * same package can assign a different DAO.
     */
    IDependancyClassDAO dcdao = new DependancyClassDAO();
    
    @Override
    public DependancyClass adicionar(DependancyClass dc) {
        // The revision-class is checked first, so a record that lacks both references reports the
        // missing revision.
        if (dc.getRevisionClass() == null) {
            throw new RuntimeException("DependancyClass: Obrigatório informar a revisão.");
        } else if (dc.getBuildedClass() == null) {
            throw new RuntimeException("DependancyClass: Obrigatório informar a classe.");
        } else {
            DependancyClass dependencyclass = dcdao.consultar(dc.getRevisionClass(), dc.getBuildedClass());
            try {
                if (dependencyclass == null) {
                    dependencyclass = dcdao.adicionar(dc);
                }
            } catch (PersistenceException pe) {
                // If the insert fails with a PersistenceException, the pair is read again instead
                // of failing; the exception is thrown if it is still absent.
                dependencyclass = dcdao.consultar(dc.getRevisionClass(), dc.getBuildedClass());
                if (dependencyclass == null) {
                    throw pe;
                }
            } catch (Exception ex) {
                throw new RuntimeException(ex);
            }
            return dependencyclass;
        }
    }
    
    @Override
    public void removerPorRevisao(Revision revision) {
        // Delegates deletion to the DAO without checking the revision here.
        this.dcdao.removerPorRevisao(revision);
    }
    
    @Override
    public void carregarArquivo(File file) {
        try {
            // Each call creates a new loader and gives it the File object itself.
            new DependancyFileLoader().process(file);
        } catch (IOException ex) {
            throw new RuntimeException(ex);
        }
    }
    
    @Override
    public void carregarArquivos(File path) {        
        try {
            // Unlike the single-file method, this one calls the process overload that takes the
            // path as a String.
            new DependancyFileLoader().process(path.getPath());
        } catch (IOException ex) {
            throw new RuntimeException(ex);
        }
    }
    
}
