/*
 * JPA access to DependancyClass rows on top of GenericDAO. prePersist swaps the entity's
 * BuildedClass and RevisionClass for stored ones, looked up first and added only when missing,
 * with a second lookup if the add throws PersistenceException. Native SQL keyed by entity ids
 * finds one dependency for a RevisionClass and BuildedClass pair, or deletes a revision's
 * dependencies in its own transaction.
 */
package br.jalrivo.dcc.llp.archlint.dependency.model.dao.impl;

import br.jalrivo.dcc.llp.archlint.dependency.model.dao.IBuildedClassDAO;
import br.jalrivo.dcc.llp.archlint.dependency.model.dao.IDependancyClassDAO;
import br.jalrivo.dcc.llp.archlint.dependency.model.dao.IRevisionClassDAO;
import br.jalrivo.dcc.llp.archlint.dependency.model.domain.BuildedClass;
import br.jalrivo.dcc.llp.archlint.dependency.model.domain.DependancyClass;
import br.jalrivo.dcc.llp.archlint.dependency.model.domain.RevisionClass;
import br.jalrivo.dcc.llp.archlint.repository.model.domain.Revision;
import br.jalrivo.dcc.llp.util.persistence.jpa.GenericDAO;

import javax.persistence.PersistenceException;
import javax.persistence.Query;

public class DependancyClassDAO extends GenericDAO<DependancyClass> implements
		IDependancyClassDAO {

	@Override
	public void prePersist(DependancyClass dependancyClass) {
		// BuildedClass
		IBuildedClassDAO bcdao = new BuildedClassDAO();
		// Classes are matched by name only, so any stored BuildedClass with that name is reused
		// whatever its other fields hold.
		BuildedClass bc = bcdao.consultarPorNome(dependancyClass
				.getBuildedClass().getName());
		try {
			if (bc == null) { // a classe nao esta cadastrada
				bc = bcdao.adicionar(dependancyClass
						.getBuildedClass());
			}
		} catch (PersistenceException pe) { // A classe esta ha alguma camasa
											// recursiva
			bc = bcdao.consultarPorNome(dependancyClass.getBuildedClass()
					.getName());
		}
		dependancyClass.setBuildedClass(bc);

		// RevisionClass
		IRevisionClassDAO rcdao = new RevisionClassDAO();

		// The lookup uses the RevisionClass's own BuildedClass, not bc resolved above, so that
		// object needs an id for the query to match a row.
		RevisionClass rc = rcdao.consultar(dependancyClass.getRevisionClass()
				.getRevision(), dependancyClass.getRevisionClass()
				.getBuildedClass());
		try {
			if (rc == null) { // a classe nao esta cadastrada
				rc = rcdao
						.adicionar(dependancyClass.getRevisionClass());
			}
		} catch (PersistenceException pe) { // A classe esta ha alguma camasa
											// recursiva
			rc = rcdao.consultar(dependancyClass.getRevisionClass()
					.getRevision(), dependancyClass.getRevisionClass()
					.getBuildedClass());
		}
		dependancyClass.setRevisionClass(rc);
	}

	@Override
	public void removerPorRevisao(Revision revision) {
		// Deleting these rows first leaves no dependency pointing at the revisionclass rows that
		// RevisionClassDAO.removerPorRevisao then deletes.
		Query qry = em.createNativeQuery("DELETE FROM dependancyclass dc "
				+ "WHERE exists (SELECT rc.id FROM revisionclass rc WHERE rc.revision_id = "
				+ revision.getId() + " "
				+ "AND rc.id = dc.revisionclass_id);");
		em.getTransaction().begin();
		qry.executeUpdate();
		em.getTransaction().commit();
	}

	@Override
	public DependancyClass consultar(RevisionClass revisionClass,
			BuildedClass buildedClass) {
		String qryStr = "SELECT dc.*   FROM dependancyclass dc"
				+ "  WHERE dc.revisionclass_id= " + revisionClass.getId() + " "
				+ "   AND dc.buildedclass_id=" + buildedClass.getId() + ";";
		Query qry = em.createNativeQuery(qryStr, DependancyClass.class);
		// Null means no match; with more than one matching row, getSingleResult throws
		// NonUniqueResultException.
		if (qry.getResultList().isEmpty())
			return null;
		return (DependancyClass) qry.getSingleResult();
	}

}
