/*
 * Contract for storing and finding BuildedClass entities: add, update, look up one by name, list
 * all, or list those recorded in a project's revisions.
 */
package br.jalrivo.dcc.llp.archlint.dependency.model.dao;

import br.jalrivo.dcc.llp.archlint.dependency.model.domain.BuildedClass;
import br.jalrivo.dcc.llp.archlint.project.model.domain.Project;

import java.util.List;

public interface IBuildedClassDAO {
	public BuildedClass adicionar(BuildedClass buildedClass);

	public BuildedClass consultarPorNome(String name);

	public List<BuildedClass> consultarPorProjeto(Project project);

	public BuildedClass atualizar(BuildedClass bc);


	public List<BuildedClass> consultarTodos();


}
