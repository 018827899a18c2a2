/*
 * Service contract for built classes: add one, look one up by name, or list those that belong to a
 * given project.
 */
package br.jalrivo.dcc.llp.archlint.dependency.model.service;

import br.jalrivo.dcc.llp.archlint.dependency.model.domain.BuildedClass;
import br.jalrivo.dcc.llp.archlint.project.model.domain.Project;

import java.util.List;

public interface IManterBuildedClass {
    public BuildedClass adicionar(BuildedClass bc);
    public BuildedClass consultarPorNome(String name);
    public List<BuildedClass> consultarPorProjeto(Project project);
}
