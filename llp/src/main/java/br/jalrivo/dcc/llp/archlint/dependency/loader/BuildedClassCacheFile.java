package br.jalrivo.dcc.llp.archlint.dependency.loader;

import br.jalrivo.dcc.llp.archlint.dependency.model.domain.BuildedClass;
import br.jalrivo.dcc.llp.archlint.dependency.model.service.IManterBuildedClass;
import br.jalrivo.dcc.llp.archlint.dependency.model.service.impl.ManterBuildedClass;
import br.jalrivo.dcc.llp.archlint.project.model.domain.Project;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Classe para auxiliar na inserção de BuildedClass através de um cache em lista
 * na memória que fica sincronizado com o arquivo em disco.
 */
public class BuildedClassCacheFile {

    /**
     * Cache das classes criado em memória. The cache is keyed by class name, so two classes with
     * the same name share one entry and one id.
     */
    private Map<String, BuildedClass> bcCache;
    
    private IManterBuildedClass bcdao = new ManterBuildedClass();

    /**
     * Arquivo que fica sincronizado com o cache e ajuda a recuperar a extração.
     */
    private File bcFileCache;
    
    public BuildedClassCacheFile() {
        this.bcCache = new HashMap<>();
        // The file name is relative to the working directory.
        this.bcFileCache = new File("bc_cachefile.txt");
    }

    public BuildedClassCacheFile(String bcFileName) {
        this.bcCache = new HashMap<>();
        this.bcFileCache = new File(bcFileName);
    }

    private void add(String bcStr) {
        // A line must be "id;name" with exactly one ';', e.g. "42;pkg.Foo" gives id 42 and name
        // pkg.Foo. A name holding ';' or a non-numeric id fails, and both cases surface as
        // NumberFormatException so the reader handles one type.
        if (bcStr.contains(";")) {
            String[] bcValues = bcStr.split(";");
            if (bcValues.length == 2) {
                BuildedClass bc = new BuildedClass();
                Long bcId = Long.valueOf(bcValues[0]);
                bc.setId(bcId);
                bc.setName(bcValues[1]);
                bcCache.put(bc.getName(), bc);
                return;
            }
        }
        throw new NumberFormatException("Era esperado dois argumentos, sendo o primeiro o id "
                + "e o segundo o nome da classe. Foi encontrado: '" + bcStr + "'");
    }
    
    /**
     * Carrega o arquivo de cache, ou caso não exista, consulta as classes do projeto.
     * 
     * @param project Projeto a ser analisado.
     */
    public void loadBuildedClasses(Project project) {
        try {
            // When the file exists the database is not consulted at all; the file alone fills the
            // cache.
            if (bcFileCache.exists()) {
                BufferedReader reader = new BufferedReader(new FileReader(bcFileCache));
                while(true) {
                    String bcStr = reader.readLine();
                    // Reading stops at the first empty line, so any lines after it are ignored.
                    if (bcStr == null || bcStr.isEmpty()) {
                        break;
                    }
                    try {
                        add(bcStr);
                    } catch (NumberFormatException nfe) {
                        // A malformed line is logged and skipped; the rest of the file is still
                        // read.
                        Logger.getLogger(BuildedClassCacheFile.class.getName()).log(Level.SEVERE, null, nfe);
                    }
                }
                reader.close();
            } else {
                List<BuildedClass> bcList = bcdao.consultarPorProjeto(project);
                for(BuildedClass bc : bcList) {
                    bcCache.put(bc.getName(), bc);
                }
            }
        } catch (FileNotFoundException ex) {
            Logger.getLogger(BuildedClassCacheFile.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IOException ex) {
            Logger.getLogger(BuildedClassCacheFile.class.getName()).log(Level.SEVERE, null, ex);
        }
    }
    
    /**
     * Adiciona ou recupera a uma BuildedClass.
     * 
     * @param buildedClass BuildedClass.
     * @return BuildedClass.
     */
    public BuildedClass add(BuildedClass buildedClass) {
        // Lookup order is memory, then database by name, then insert. Later calls for the same
        // name return the cached entry without touching the database.
        if (!bcCache.containsKey(buildedClass.getName())) {
            BuildedClass bcdb = bcdao.consultarPorNome(buildedClass.getName());
            if (bcdb == null) {
                bcdb = bcdao.adicionar(buildedClass);
            }            
            bcCache.put(bcdb.getName(), bcdb);
        }
        return bcCache.get(buildedClass.getName());
    }

    /**
     * Finaliza a extração gravando os dados do cache no arquivo.
     */
    public void finish() {
        try {
            // The file is rewritten from scratch with the whole cache, one "id;name" per line in
            // map order, which is the format read back at load.
            BufferedWriter writer = new BufferedWriter(new FileWriter(bcFileCache));
            for (BuildedClass bc : bcCache.values()) {
                writer.write(bc.getId() + ";" + bc.getName() + "\n");
            }
            writer.close();
        } catch (IOException ex) {
            Logger.getLogger(BuildedClassCacheFile.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

}
