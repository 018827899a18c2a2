/*
 * Loads the class dependencies of one revision of a project into the database. init looks up the
 * project and revision and fills the BuildedClass cache, parserProject runs the parser over the
 * sources, and load writes each dependency as a "revisionClassId;buildedClassId" line to
 * r<revisionId>.txt, which DependancyFileLoader then inserts in bulk. The project, revision and
 * cache fields are shared state, so load must run before any other private method uses them.
 */
package br.jalrivo.dcc.llp.archlint.dependency.loader;

import br.jalrivo.dcc.llp.archlint.dependency.model.domain.BuildedClass;
import br.jalrivo.dcc.llp.archlint.dependency.model.domain.RevisionClass;
import br.jalrivo.dcc.llp.archlint.dependency.model.service.IManterBuildedClass;
import br.jalrivo.dcc.llp.archlint.dependency.model.service.IManterDependancyClass;
import br.jalrivo.dcc.llp.archlint.dependency.model.service.IManterRevisionClass;
import br.jalrivo.dcc.llp.archlint.dependency.model.service.impl.ManterBuildedClass;
import br.jalrivo.dcc.llp.archlint.dependency.model.service.impl.ManterDependancyClass;
import br.jalrivo.dcc.llp.archlint.dependency.model.service.impl.ManterRevisionClass;
import br.jalrivo.dcc.llp.archlint.project.model.dao.IProjectDAO;
import br.jalrivo.dcc.llp.archlint.project.model.dao.impl.ProjectDAO;
import br.jalrivo.dcc.llp.archlint.project.model.domain.Project;
import br.jalrivo.dcc.llp.archlint.repository.model.dao.IRevisionDAO;
import br.jalrivo.dcc.llp.archlint.repository.model.dao.impl.RevisionDAO;
import br.jalrivo.dcc.llp.archlint.repository.model.domain.Revision;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.file.Files;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class DependancyLoader {

    /**
     * Set by init and null until load is called.
     */
    private Project project;
    private Revision revision;
    
    private IProjectDAO pdao = new ProjectDAO();
    private IRevisionDAO rdao = new RevisionDAO();
    private IManterBuildedClass bcdao = new ManterBuildedClass();
    private IManterRevisionClass rcdao = new ManterRevisionClass();
    private IManterDependancyClass dcdao = new ManterDependancyClass();
    
    /**
     * Uses the default file bc_cachefile.txt in the working directory and keeps its entries across
     * calls to load on the same instance.
     */
    private BuildedClassCacheFile bcm = new BuildedClassCacheFile();

    private void loadBuildedClass() {
        bcm.loadBuildedClasses(project);
    }

    /**
     * Throws a RuntimeException for an unknown project or revision, so nothing is parsed or
     * written in that case.
     */
    private void init(String projectName, Long revisionOrder) {
        this.project = pdao.consultarPorNome(projectName);
        if (this.project == null) {
            throw new RuntimeException("Projeto não encontrado: " + projectName);
        }
        this.revision = rdao.consultarPorRevisao(project, revisionOrder);        
        if (this.revision == null) {
            throw new RuntimeException("Revisao não encontrada: " + revisionOrder);
        }
        this.loadBuildedClass();
    }
    
    public void finish() {
        bcm.finish();
    }
    
    private BuildedClass addCache(BuildedClass bc) {
        return bcm.add(bc);
    }

    /**
     * The class path must be non-null, and an empty one adds no option; for example, classPath
     * "lib.jar" with sourcePath {"src"} gives {"-cp", "lib.jar", "src"}.
     */
    private AssociationClassLoader parserProject(String[] sourcePath, String classPath) {
        String [] parserParam;
        if (classPath.isEmpty()) {
            parserParam = sourcePath;
        } else {
            parserParam = new String[2 + sourcePath.length];
            parserParam[0] = "-cp";
            parserParam[1] = classPath;
            System.arraycopy(sourcePath, 0, parserParam, 2, sourcePath.length);
        }
        AssociationClassLoader parser = new AssociationClassLoader(this.revision);
        parser.setOptions(parserParam);
        parser.parse();
        return parser;
    }

    public void load(String projectName, Long revisionOrder, String[] sourcePath, String classPath) {
        this.init(projectName, revisionOrder);

        AssociationClassLoader parser = this.parserProject(sourcePath, classPath);
        List<AssociationClass> dependenciesList = parser.getDependencies();

        // The file name uses the revision's database id, not the revision order, and the file is
        // created in the working directory.
        File output = new File("r" + revision.getId() + ".txt");
        try (FileWriter writer = new FileWriter(output)) {
            PrintWriter out = new PrintWriter(writer);

            for (AssociationClass ac : dependenciesList) {
                // The class and each of its dependencies get their ids through the same cache, so
                // a dependency that is also a parsed class shares one BuildedClass id.
                BuildedClass bc = this.addCache(new BuildedClass(ac.getClassName()));
                RevisionClass rc = new RevisionClass(this.revision, bc);
                // The stored RevisionClass carries the generated id written in the first column of
                // each line.
                rc = rcdao.adicionar(rc);
                for (String path : ac.getClassAssociation()) {
                    BuildedClass buildedClass = this.addCache(new BuildedClass(path));
                    out.println(rc.getId() + ";" + buildedClass.getId());
                }
            }
            // Closing here flushes every line before the file is read back below.
            out.close();
            // A revision loaded before gets its dependencies replaced by the file, not repeated.
            dcdao.removerPorRevisao(revision);

            // Saves the cache with its ids, so a later run reads them from the file instead of
            // querying the project's classes.
            this.finish();
        } catch (IOException ex) {
            Logger.getLogger(DependancyLoader.class.getName()).log(Level.SEVERE, null, ex);
            // A file not wholly written is not loaded.
            throw new RuntimeException(ex);
        }
        // The file is deleted only after it has been loaded into the database, so a failed load
        // leaves it on disk.
        try {
            DependancyFileLoader dfl = new DependancyFileLoader();
            // Reads lines until the first empty line and inserts them in batches of 500 rows.
            dfl.process(output);
            System.out.println("Deleting " + output.getPath());
            Files.delete(output.toPath());
        } catch (Exception e) {
            // Errors here are logged, not thrown, and the file stays on disk.
            Logger.getLogger(DependancyFileLoader.class.getName()).log(Level.SEVERE, null, e);
        }
    }
    
}
