/*
 * Contract for DependancyClass storage: add one, find the row for a RevisionClass and BuildedClass
 * pair, and delete every row belonging to one revision's classes.
 */
package br.jalrivo.dcc.llp.archlint.dependency.model.dao;

import br.jalrivo.dcc.llp.archlint.dependency.model.domain.BuildedClass;
import br.jalrivo.dcc.llp.archlint.dependency.model.domain.DependancyClass;
import br.jalrivo.dcc.llp.archlint.dependency.model.domain.RevisionClass;
import br.jalrivo.dcc.llp.archlint.repository.model.domain.Revision;

public interface IDependancyClassDAO  {
	public DependancyClass adicionar(DependancyClass dependancyClass) ;

	void removerPorRevisao(Revision revision);
	
	public DependancyClass consultar(RevisionClass revisionClass,
			BuildedClass buildedClass);
}
