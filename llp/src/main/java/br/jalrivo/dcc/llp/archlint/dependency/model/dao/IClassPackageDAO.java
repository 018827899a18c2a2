/*
 * Contract for adding, updating and finding ClassPackage entities by id or by name;
 * BuildedClassDAO uses the name lookup to reuse packages.
 */
package br.jalrivo.dcc.llp.archlint.dependency.model.dao;

import br.jalrivo.dcc.llp.archlint.dependency.model.domain.ClassPackage;

public interface IClassPackageDAO {
	public ClassPackage adicionar(ClassPackage classPackage);

	public ClassPackage atualizar(ClassPackage classPackage);

	public ClassPackage consultarPorId(Long id);

	public ClassPackage consultarPorNome(String name);
}
