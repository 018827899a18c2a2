package br.jalrivo.dcc.llp.archlint.dependency.loader;

import br.jalrivo.dcc.llp.util.persistence.EMConnection;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.persistence.EntityManager;
import javax.persistence.Query;

/**
 * Classe analisadora de uma listagem com dependências de uma base de dados.
 * As dependências foram geradas pelo analisador de código fonte baseado no
 * VerveineJParser. O dados são listados e cada um é gerado em forma de insert para
 * atualizar outra base de dados através de uma consulta. 
 * 
 * A tabela de destino é a {dependancyclass}, com as colunas revisionclass_id e
 * buildedclass_id.
 */
public class DependancyFileLoader {

    /**
     * Lines waiting to be written; addBuffer and flush share it and both lock on this instance.
     */
    private List<String> dcList = new ArrayList<>();

    /**
     * Lines per database batch: each flush sends up to 500 INSERT statements at once.
     */
    private static int BUFFERSIZE = 500;

    /**
     * Obtem a partir de um caminho, uma lista de arquivos que possuem um nome 
     * especifico (r&lt;número&gt;.txt), buscando também nos subdiretórios.
     * 
     * @param directory Diretório onde estão os todos os arquivos de dependências.
     * @return Lista de arquivos com seu caminhos
     */
    public List<File> getDependancyFiles(File directory) {
        List<File> dependancyFiles = new ArrayList<>();
        if (directory.exists() && directory.isDirectory()) {
            for (File f : directory.listFiles()) {
                String fileName = f.getName();
                // Accepted names start with a lowercase "r", end in ".txt" in any case, and have a
                // number between, e.g. "r123.txt". "rev.txt" or "r.txt" fail the parse below and
                // are logged and skipped.
                if (f.isFile() && fileName.toLowerCase().endsWith(".txt") && fileName.startsWith("r")) {
                    try {
                        Long.parseLong(fileName.substring(1, fileName.lastIndexOf('.')));
                        dependancyFiles.add(f);
                    } catch (NumberFormatException nfe) {
                        Logger.getLogger(DependancyFileLoader.class.getName()).log(Level.SEVERE, null, nfe);
                    }
                } else if (f.isDirectory()) {
                    // Subdirectories are searched recursively, so files at any depth are returned.
                    dependancyFiles.addAll(getDependancyFiles(f));
                }
            }
        }
        return dependancyFiles;
    }
    
    /**
     * Insere em ram a dependência até que o buffer seja completo, se completo
     * o mesmo é gravado no banco de dados.
     * 
     * @param dcStr Dependência da classe.
     */
    private synchronized void  addBuffer(String dcStr) {
        dcList.add(dcStr);
        
        // Reaching the limit writes the buffer at once, keeping memory bounded while reading large
        // files.
        if (dcList.size() >= BUFFERSIZE) {
            flush();
        }
    }
    
    /**
     * Formata um consulta segundo a dependency.
     * 
     * @param dcStr Dependência da classe.
     * @return O insert da dependência para o destino.
     */
    private String strQueryFormat(String dcStr) {
        if (dcStr.contains(";")) {
            String[] dc = dcStr.split(";");
            if (dc.length == 2) {
                // Both fields are parsed only to check that they are numbers, so nothing but
                // integers reaches the SQL text. "7;15" becomes INSERT INTO
                // dependancyclass(revisionclass_id, buildedclass_id) VALUES(7,15);
                Long.parseLong(dc[0]);
                Long.parseLong(dc[1]);
                return 
                    "INSERT INTO dependancyclass(revisionclass_id, buildedclass_id) " +
                    "VALUES(" + dc[0] + "," + dc[1] + ");";
            }
        }
        throw new NumberFormatException("Era esperado dois números inteiros separados por ';'. Foi encontrado '" + dcStr + "'");                
    }

    /**
     * Salva as dependências encontradas dentro do banco de dados.
     */
    private synchronized void flush() {
        String strQry = "";
        for(String dcStr : dcList) {
            try {
                String dcQry = strQueryFormat(dcStr);
                strQry += dcQry + "\n";
            } catch (NumberFormatException nfe) {
                Logger.getLogger(DependancyFileLoader.class.getName()).log(Level.SEVERE, null, nfe);
            }            
        }
        // When no line in the buffer is valid nothing runs and the buffer is kept, so those lines
        // are formatted and logged again on the next flush.
        if (!strQry.isEmpty()) {
            EntityManager em = EMConnection.getEntityManager();
            em.getTransaction().begin();
            // The whole batch goes as a single native query inside one transaction.
            Query qry = em.createNativeQuery(strQry);
            qry.executeUpdate();
            em.getTransaction().commit();
            // The buffer is cleared only after the commit.
            dcList.clear();
        }
    }
    
    /**
     * Processa todos os arquivos dentro do diretório.
     * 
     * @param directoryPath Diretório que está localizados os arquivos a 
     * serem processados.
     * @throws FileNotFoundException Quando não possui o arquivo.
     * @throws IOException Possiveis de error com a entrada e saida.
     */
    public void process(String directoryPath) 
            throws FileNotFoundException, IOException {
        File directory = new File(directoryPath);
        // A missing folder fails before any file is read.
        if (!directory.exists()) {
            throw new RuntimeException("Folder '" + directoryPath + "' not exists.");
        }
        List<File> dependancyFiles = getDependancyFiles(directory);
        for (int count = 0; count < dependancyFiles.size(); count++) {
            File f = dependancyFiles.get(count);
            try (BufferedReader fileIn = new BufferedReader(new FileReader(f))) {
                while (true) {
                    String dcStr = fileIn.readLine();
                    // Each file is read only up to its first empty line.
                    if (dcStr == null || dcStr.isEmpty()) {
                        break;
                    }                
                    addBuffer(dcStr);
                }
            }
        }
        // Writes the remainder, fewer than 500 lines, left in the buffer after the last file.
        flush();
        
    }

    /**
     * Processa um arquivo específico.
     * 
     * @param f Arquivo a ser processado.
     * @throws FileNotFoundException Entrada inválida.
     * @throws IOException Enrada ou saida.
     */
    public void process(File f) 
            throws FileNotFoundException, IOException {
        try (BufferedReader fileIn = new BufferedReader(new FileReader(f))) {
            while (true) {
                String dcStr = fileIn.readLine();
                if (dcStr == null || dcStr.isEmpty()) {
                    break;
                }                
                addBuffer(dcStr);
            }
        }
        // Flushes so that the lines of this file are written even when fewer than the batch size.
        flush();
    }
}
