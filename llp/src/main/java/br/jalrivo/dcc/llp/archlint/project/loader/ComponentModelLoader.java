/*
 * Rebuilds a project's component model from a text file in which each line gives a layer name and
 * a package pattern, separated by a space. The project's layers and roles are cleared first. Each
 * layer is then inserted, and role rows map matching packages of the project's revised classes to
 * that layer. Finally the stub flag of the project's revision classes is reset, so that only
 * classes in a mapped package end up not stub. Each statement commits separately through
 * executeQuery, so a failure partway through leaves the earlier changes in place.
 */
package br.jalrivo.dcc.llp.archlint.project.loader;

import br.jalrivo.dcc.llp.archlint.project.model.dao.IProjectDAO;
import br.jalrivo.dcc.llp.archlint.project.model.dao.impl.ProjectDAO;
import br.jalrivo.dcc.llp.archlint.project.model.domain.Project;
import br.jalrivo.dcc.llp.util.persistence.EMConnection;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceException;
import javax.persistence.Query;

public class ComponentModelLoader {
    /**
     * Each statement runs in its own transaction and is committed at once, so earlier steps stay
     * applied if a later one fails; a failed statement is rolled back and its exception thrown.
     */
    private void executeQuery(String strQuery, Object... params) {
        EntityManager em = EMConnection.getEntityManager();
        em.getTransaction().begin();
        try {
            Query qry = em.createNativeQuery(strQuery);
            // bind positional parameters in order, starting at 1
            for (int i = 0; i < params.length; i++) {
                qry.setParameter(i + 1, params[i]);
            }
            qry.executeUpdate();
            em.getTransaction().commit();
        } finally {
            // a failed statement is rolled back, so the shared EntityManager can begin again
            if (em.getTransaction().isActive()) {
                em.getTransaction().rollback();
            }
        }
    }

    /**
     * The project is found by name and its id is used in each statement, so the name must match a
     * stored project. The reader is closed by try-with-resources.
     */
    public void load(String projectName, String filePath) {
        try (BufferedReader fileIn = new BufferedReader(new FileReader(new File(filePath)))) {
            
            IProjectDAO pdao = new ProjectDAO();
            Project project = pdao.consultarPorNome(projectName);
                        
            // Layers are deleted while the role rows that link them to this project still exist;
            // if the roles were deleted first, this join would no longer find those layers.
            String strQry = "DELETE FROM layer l USING role rl WHERE l.id = rl.layer_id AND rl.project_id="+project.getId()+";";
            executeQuery(strQry);
                        
            strQry = "DELETE FROM role rl WHERE rl.project_id="+project.getId()+";";
            executeQuery(strQry);
                        
            String componentStr = fileIn.readLine();
            // Reading ends at end of file or at the first empty line. Example: the line "model
            // br.x.model%" gives layer "model" and pattern "br.x.model%". Tokens after the second
            // are ignored, and a line with only one token fails at the role insert on
            // componentInfo[1].
            while(componentStr != null && !componentStr.isEmpty()) {            
                String[] componentInfo = componentStr.split(" ");
                                                
                strQry = "INSERT INTO layer(name) VALUES(?);";
                try {
                    executeQuery(strQry, componentInfo[0]);
                } catch (PersistenceException pe) {
                    // the layer may already exist: the line goes on to its roles
                }
                                
                // Links each package whose name matches the pattern to the layer. The layer is
                // matched with LIKE, so wildcards in its name can match other layers too. NOT
                // EXISTS keeps a package that already has a role in this project from receiving
                // another, so the earliest matching line in the file wins.
                strQry = "INSERT INTO role(project_id, layer_id, classpackage_id) \n" +
                        "SELECT DISTINCT r.project_id, l.id, cp.id \n" +
                        "  FROM revision r, layer l, revisionclass rc, buildedclass bc, classpackage cp \n" +
                        " WHERE r.project_id = "+project.getId() +" \n"+
                        "   AND rc.revision_id = r.id \n" +
                        "   AND bc.id = rc.buildedclass_id \n" +
                        "   AND cp.id = bc.classpackage_id \n" +
                        "   AND l.name LIKE ? \n" +
                        "   AND cp.name SIMILAR TO ? \n"+
                        "   AND NOT EXISTS (SELECT * \n" +
                        "                     FROM role rl \n" +
                        "                    WHERE rl.project_id = r.project_id \n" +
                        "                      AND rl.classpackage_id = cp.id);";
                
                executeQuery(strQry, componentInfo[0], componentInfo[1]);
                
                componentStr = fileIn.readLine();
            }
            
            // Mark every class of the project as stub
            strQry = "UPDATE revisionclass rc \n" +
                    "   SET isstub = true \n" +
                    "  FROM revision r \n" +
                    " WHERE rc.revision_id = r.id \n" +
                    "   AND r.project_id = "+project.getId()+";";
            
            // All of the project's classes are set to stub before the next statement clears the
            // flag, so the final flags depend only on the current roles.
            executeQuery(strQry);
                        
            // Mark classes whose package belongs to a component as not stub
            strQry = "UPDATE revisionclass rc \n" +
                    "   SET isstub = false \n" +
                    "  FROM buildedclass bc, role rl, revision r \n" +
                    " WHERE r.id = rc.revision_id \n" +
                    "   AND bc.id = rc.buildedclass_id \n" +
                    "   AND rl.project_id = r.project_id \n" +
                    "   AND rl.classpackage_id = bc.classpackage_id \n" +
                    "   AND r.project_id = "+project.getId()+";";
            
            executeQuery(strQry);
        } catch (FileNotFoundException ex) {
            // The file is opened before any delete runs, so a missing file is logged and rethrown
            // without touching the database.
            Logger.getLogger(ComponentModelLoader.class.getName()).log(Level.SEVERE, null, ex);
            throw new RuntimeException(ex);
        } catch (IOException ex) {
            Logger.getLogger(ComponentModelLoader.class.getName()).log(Level.SEVERE, null, ex);
            throw new RuntimeException(ex);
        }
        
    }
}
