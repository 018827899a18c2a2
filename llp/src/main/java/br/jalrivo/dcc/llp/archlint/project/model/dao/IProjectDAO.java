/*
 * Persistence contract for projects: create, update and remove, each returning a Project, plus
 * lookup by id or name and a list of all projects.
 */
package br.jalrivo.dcc.llp.archlint.project.model.dao;

import br.jalrivo.dcc.llp.archlint.project.model.domain.Project;

import java.util.List;

public interface IProjectDAO {
    public Project adicionar(Project project);
    public Project atualizar(Project project);
    public Project remover(Project project);
    public Project consultarPorId(Long id);
    public Project consultarPorNome(String nome);
    public List<Project> consultarTodos();
}
