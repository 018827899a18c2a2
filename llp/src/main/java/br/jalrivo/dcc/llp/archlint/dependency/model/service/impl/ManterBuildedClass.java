/*
 * Adds and looks up built classes by name through a DAO that each service instance creates for
 * itself. Adding is idempotent by name: when a row with the same name already exists, that row is
 * returned and nothing is inserted. If the insert fails with a persistence error, the name is
 * looked up again and any row found then is returned; otherwise the original error is thrown.
 */
package br.jalrivo.dcc.llp.archlint.dependency.model.service.impl;

import br.jalrivo.dcc.llp.archlint.dependency.model.dao.IBuildedClassDAO;
import br.jalrivo.dcc.llp.archlint.dependency.model.dao.impl.BuildedClassDAO;
import br.jalrivo.dcc.llp.archlint.dependency.model.domain.BuildedClass;
import br.jalrivo.dcc.llp.archlint.dependency.model.service.IManterBuildedClass;
import br.jalrivo.dcc.llp.archlint.project.model.domain.Project;

import java.util.List;

import javax.persistence.PersistenceException;

public class ManterBuildedClass implements IManterBuildedClass {
    private IBuildedClassDAO bcdao = new BuildedClassDAO();
    
    @Override
    public BuildedClass adicionar(BuildedClass bc) {
        if (bc.getName() == null || bc.getName().isEmpty()) {
            throw new RuntimeException("BuildedClass: Obrigatório informar o nome.");
        } else {
            // The lookup runs first, so only a name that is not yet stored reaches the insert.
            BuildedClass buildedclass = bcdao.consultarPorNome(bc.getName());
            try {
                if (buildedclass == null) {
                    buildedclass = bcdao.adicionar(bc);
                }
            } catch (PersistenceException pe) {
                // On a PersistenceException the insert is treated as a duplicate and the row is
                // read again by name; if there is none, the exception is thrown.
                buildedclass = bcdao.consultarPorNome(bc.getName());
                if (buildedclass == null) {
                    throw pe;
                }
            } catch (Exception ex) {                                            
                throw new RuntimeException(ex);
            }
            return buildedclass;
        }        
    }
    
    @Override
    public BuildedClass consultarPorNome(String name) {
        // A null or empty name is rejected before the DAO is queried.
        if (name == null || name.isEmpty()) {
            throw new RuntimeException("BuildedClass: Obrigatório informar o nome.");
        } else {
            return bcdao.consultarPorNome(name);
        }
    }
    
    @Override
    public List<BuildedClass> consultarPorProjeto(Project project) {
        // The project is passed to the DAO as is, with no null check here.
        return bcdao.consultarPorProjeto(project);
    }    
    
}
