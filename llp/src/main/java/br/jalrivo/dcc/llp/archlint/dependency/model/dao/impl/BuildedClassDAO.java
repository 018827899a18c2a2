/*
 * JPA access to BuildedClass rows on top of GenericDAO, which supplies the interface methods not
 * written here. prePersist turns the class's package name into a stored ClassPackage through
 * ClassPackageDAO, creating the package when no row has that name. The one custom query lists
 * classes linked to a project through its revisions.
 */
package br.jalrivo.dcc.llp.archlint.dependency.model.dao.impl;

import br.jalrivo.dcc.llp.archlint.dependency.model.dao.IBuildedClassDAO;
import br.jalrivo.dcc.llp.archlint.dependency.model.dao.IClassPackageDAO;
import br.jalrivo.dcc.llp.archlint.dependency.model.domain.BuildedClass;
import br.jalrivo.dcc.llp.archlint.dependency.model.domain.ClassPackage;
import br.jalrivo.dcc.llp.archlint.project.model.domain.Project;
import br.jalrivo.dcc.llp.util.persistence.jpa.GenericDAO;

import java.util.List;

import javax.persistence.PersistenceException;
import javax.persistence.Query;

public class BuildedClassDAO extends GenericDAO<BuildedClass> implements
		IBuildedClassDAO {

	@Override
	public void prePersist(BuildedClass buildedClass) {
		// A null or empty package name skips the lookup and leaves classPackage untouched.
		if (buildedClass.getPackageName() != null
				&& !buildedClass.getPackageName().isEmpty()) {
			IClassPackageDAO cpdao = new ClassPackageDAO();
			ClassPackage cp = cpdao.consultarPorNome(buildedClass
					.getPackageName());
			try {
				if (cp == null) {
					cp = cpdao.adicionar(new ClassPackage(buildedClass
							.getPackageName()));
				}
			} catch (PersistenceException pe) {
				// cp foi colocado por outra camada recursiva
				cp = cpdao.consultarPorNome(buildedClass.getPackageName());
			}
			// If the add threw, cp comes from the second lookup and is still null if that finds
			// nothing.
			buildedClass.setClassPackage(cp);
		}
	}

	@Override
	public List<BuildedClass> consultarPorProjeto(Project project) {
		// Each row is mapped to a BuildedClass. DISTINCT drops classes seen in several revisions.
		String qryStr = "SELECT DISTINCT bc.id, bc.name, bc.classpackage_id "
				+ "  FROM buildedclass bc, revisionclass rc, revision r "
				+ " WHERE r.project_id=" + project.getId() + " "
				+ "   AND rc.revision_id=r.id "
				+ "   AND rc.buildedclass_id=bc.id;";
		Query qry = em.createNativeQuery(qryStr, BuildedClass.class);
		List<BuildedClass> buildedClassList = null;
		try {
			buildedClassList = qry.getResultList();
		} catch (Exception e) {
			e.printStackTrace();
			// A failing query ends the whole process with status 1 instead of throwing to the
			// caller.
			System.exit(1);
		}
		return buildedClassList;
	}

	
}
