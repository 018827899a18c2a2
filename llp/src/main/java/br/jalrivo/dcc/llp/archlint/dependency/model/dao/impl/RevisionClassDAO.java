/*
 * JPA access to RevisionClass rows on top of GenericDAO. prePersist replaces the entity's
 * BuildedClass and Revision with stored instances, found by class name and by project plus
 * revision order, adding each only when absent and looking it up again if the add throws
 * PersistenceException. Native SQL deletes one revision's rows or finds the row for a revision and
 * class pair.
 */
package br.jalrivo.dcc.llp.archlint.dependency.model.dao.impl;

import br.jalrivo.dcc.llp.archlint.dependency.model.dao.IBuildedClassDAO;
import br.jalrivo.dcc.llp.archlint.dependency.model.dao.IRevisionClassDAO;
import br.jalrivo.dcc.llp.archlint.dependency.model.domain.BuildedClass;
import br.jalrivo.dcc.llp.archlint.dependency.model.domain.RevisionClass;
import br.jalrivo.dcc.llp.archlint.repository.model.dao.IRevisionDAO;
import br.jalrivo.dcc.llp.archlint.repository.model.dao.impl.RevisionDAO;
import br.jalrivo.dcc.llp.archlint.repository.model.domain.Revision;
import br.jalrivo.dcc.llp.util.persistence.jpa.GenericDAO;

import javax.persistence.PersistenceException;
import javax.persistence.Query;

public class RevisionClassDAO extends GenericDAO<RevisionClass> implements
		IRevisionClassDAO {

	@Override
	public void prePersist(RevisionClass revisionClass) {
		// BuildedClass
		IBuildedClassDAO bcdao = new BuildedClassDAO();
		BuildedClass bc = bcdao.consultarPorNome(revisionClass
				.getBuildedClass().getName());
		try {
			if (bc == null) { // a classe nao esta cadastrada
				bc = bcdao.adicionar(revisionClass.getBuildedClass());
			}
		} catch (PersistenceException pe) { // A classe esta ha alguma camasa
											// recursiva
			bc = bcdao.consultarPorNome(revisionClass.getBuildedClass()
					.getName());
		}
		revisionClass.setBuildedClass(bc);

		// Revision
		IRevisionDAO rdao = new RevisionDAO();
		// A revision is identified by its project and revisionOrder rather than its id, so an
		// unsaved Revision with the same pair resolves to the stored one.
		Revision r = rdao.consultarPorRevisao(revisionClass.getRevision()
				.getProject(), revisionClass.getRevision().getRevisionOrder());
		try {
			if (r == null) {// a classe nao esta cadastrada
				r = rdao.adicionar(revisionClass.getRevision());
			}
		} catch (PersistenceException pe) { // A classe esta ha alguma camasa
											// recursiva
			r = rdao.consultarPorRevisao(revisionClass.getRevision()
					.getProject(), revisionClass.getRevision().getRevisionOrder());
		}
		revisionClass.setRevision(r);
	}

	@Override
	public void removerPorRevisao(Revision revision) {
		Query qry = em.createNativeQuery("DELETE FROM revisionclass rc "
				+ "WHERE rc.revision_id  = " + revision.getId() + ";");
		// This begins and commits its own transaction on em; EntityTransaction.begin throws
		// IllegalStateException if one is already active.
		em.getTransaction().begin();
		qry.executeUpdate();
		em.getTransaction().commit();
		
	}

	@Override
	public RevisionClass consultar(Revision revision, BuildedClass buildedClass) {
		String qryStr = "SELECT rc.*   FROM revisionclass rc"
				+ "  WHERE rc.revision_id= " + revision.getId()
				+ " "
				+ "   AND rc.buildedclass_id="
				+ buildedClass.getId() + ";";
		// For revision id 7 and class id 3 the filter reads rc.revision_id= 7 AND
		// rc.buildedclass_id=3; the entity's unique constraint on that pair matches the single
		// result expected here.
		Query qry = em.createNativeQuery(qryStr, RevisionClass.class);
		if (qry.getResultList().isEmpty())
			return null;
		return (RevisionClass) qry.getSingleResult();
	}

}
