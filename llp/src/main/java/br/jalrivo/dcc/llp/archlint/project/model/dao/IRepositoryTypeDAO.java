/*
 * Persistence contract for repository types, with the same shape as the project contract: create,
 * update, remove, look up by id or by name, and list all.
 */
package br.jalrivo.dcc.llp.archlint.project.model.dao;

import br.jalrivo.dcc.llp.archlint.project.model.domain.RepositoryType;

import java.util.List;

public interface IRepositoryTypeDAO {
    public RepositoryType adicionar(RepositoryType rt);
    public RepositoryType atualizar(RepositoryType rt);
    public RepositoryType remover(RepositoryType rt);
    public RepositoryType consultarPorId(Long id);
    public RepositoryType consultarPorNome(String nome);
    public List<RepositoryType> consultarTodos();
}
