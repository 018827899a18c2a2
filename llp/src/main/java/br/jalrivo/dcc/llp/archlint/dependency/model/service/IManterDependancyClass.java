/*
 * Service contract for dependency records: add one, delete by revision, and load dependency data
 * either from a single file or from a path.
 */
package br.jalrivo.dcc.llp.archlint.dependency.model.service;

import br.jalrivo.dcc.llp.archlint.dependency.model.domain.DependancyClass;
import br.jalrivo.dcc.llp.archlint.repository.model.domain.Revision;

import java.io.File;

public interface IManterDependancyClass {
    public DependancyClass adicionar(DependancyClass dc);
    public void removerPorRevisao(Revision revision);
    public void carregarArquivo(File file);
    public void carregarArquivos(File path);
}
