package br.jalrivo.dcc.llp.archlint.dependency.loader;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

/**
 * Classe auxiliar que monta o classpath entregue ao analisador de código fonte
 * ({@link AssociationClassLoader}), que não procura arquivos .jar dentro de diretórios.
 */
public class ClasspathLoader {

    /**
     * Troca cada diretório do classpath pelos arquivos .jar abaixo dele (em todos os níveis),
     * mantendo as demais entradas como estão. Como o resultado só tem entradas que não são
     * diretórios, passá-lo de novo devolve o mesmo texto.
     * 
     * @param classPath Entradas separadas por {@link File#pathSeparator}; pode ser vazio.
     * @return Classpath com os .jar no lugar dos diretórios, separados por
     * {@link File#pathSeparator}.
     */
    public static String loadClasspath(String classPath) {
        List<String> entries = new ArrayList<>();
        for (String entry : classPath.split(File.pathSeparator)) {
            if (entry.isEmpty()) {
                continue;
            }
            if (!new File(entry).isDirectory()) {
                entries.add(entry);
                continue;
            }
            // Sorted, so that the same folder gives the same class path on every run.
            try (Stream<Path> walk = Files.walk(Paths.get(entry))) {
                walk.filter(p -> Files.isRegularFile(p) && p.toString().endsWith(".jar"))
                        .map(Path::toString).sorted().forEach(entries::add);
            } catch (IOException ex) {
                throw new UncheckedIOException(ex);
            }
        }
        return String.join(File.pathSeparator, entries);
    }
}
