/*
 * JPA access to ClassPackage rows; every IClassPackageDAO method comes from GenericDAO, since this
 * class adds none.
 */
package br.jalrivo.dcc.llp.archlint.dependency.model.dao.impl;

import br.jalrivo.dcc.llp.archlint.dependency.model.dao.IClassPackageDAO;
import br.jalrivo.dcc.llp.archlint.dependency.model.domain.ClassPackage;
import br.jalrivo.dcc.llp.util.persistence.jpa.GenericDAO;

public class ClassPackageDAO extends GenericDAO<ClassPackage>
		implements IClassPackageDAO {

}
