/*
 * Persistence contract for repositories: create, update and remove, each returning a Repository,
 * plus lookup by id or by URL.
 */
package br.jalrivo.dcc.llp.archlint.project.model.dao;

import br.jalrivo.dcc.llp.archlint.project.model.domain.Repository;

public interface IRepositoryDAO {
    public Repository adicionar(Repository repository);
    public Repository atualizar(Repository repository);
    public Repository remover(Repository repository);
    public Repository consultarPorId(Long id);
    public Repository consultarPorURL(String url);
}
