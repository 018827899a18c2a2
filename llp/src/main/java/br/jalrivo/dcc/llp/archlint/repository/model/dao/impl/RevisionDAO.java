/*
 * Stores and looks up Revision entities by adding project-scoped queries to the inherited generic
 * operations and the inherited entity manager em. Lookups by project and revision order use a
 * named query. The latest revision, the revision count and paging use native SQL on the revision
 * table, filtered by the project's id.
 */
package br.jalrivo.dcc.llp.archlint.repository.model.dao.impl;

import br.jalrivo.dcc.llp.archlint.project.model.domain.Project;
import br.jalrivo.dcc.llp.archlint.repository.model.dao.IRevisionDAO;
import br.jalrivo.dcc.llp.archlint.repository.model.domain.Revision;
import br.jalrivo.dcc.llp.util.persistence.jpa.GenericDAO;

import java.util.List;

import javax.persistence.Query;

public class RevisionDAO extends GenericDAO<Revision> implements IRevisionDAO {

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * br.jalrivo.dcc.llp.archlint.repository.model.dao.IRevisionDAO#remover(br
	 * .ufmg.dcc.llp.archlint.project.model.domain.Project, java.lang.Long)
	 */
	@Override
	public Revision remover(Project project, Long revisionOrder) {
		Query qry = em.createNamedQuery("Revision.findByRevisionOrderAndProject",
				Revision.class);
		qry.setParameter("revisionOrder", revisionOrder);
		qry.setParameter("project", project);

		// Any transaction still open on the entity manager is rolled back, discarding its pending
		// work, before the lookup and removal run.
		if (em.getTransaction().isActive()) {
			em.getTransaction().rollback();
		}

		// No match returns null and removes nothing. Otherwise the query runs again and the
		// matched entity goes to the inherited single-entity remover.
		if (qry.getResultList().isEmpty()) {
			return null;
		} else {
			Revision revision = (Revision) qry.getSingleResult();
			return this.remover(revision);
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * br.jalrivo.dcc.llp.archlint.repository.model.dao.IRevisionDAO#consultarPorRevisao
	 * (br.jalrivo.dcc.llp.archlint.project.model.domain.Project, java.lang.Long)
	 */
	@Override
	public Revision consultarPorRevisao(Project project, Long revisionOrder) {
		Query qry = em.createNamedQuery("Revision.findByRevisionOrderAndProject",
				Revision.class);
		qry.setParameter("revisionOrder", revisionOrder);
		qry.setParameter("project", project);

		// The query runs twice, once to test for an empty result and once to fetch it.
		// getSingleResult throws if more than one revision matches.
		if (qry.getResultList().isEmpty()) {
			return null;
		} else {
			return (Revision) qry.getSingleResult();
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * br.jalrivo.dcc.llp.archlint.repository.model.dao.IRevisionDAO#consultarPorProjeto
	 * (br.jalrivo.dcc.llp.archlint.project.model.domain.Project)
	 */
	@Override
	public List<Revision> consultarPorProjeto(Project project) {
		Query qry = em.createNamedQuery("Revision.findByProject",
				Revision.class);
		qry.setParameter("project", project);

		return qry.getResultList();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * br.jalrivo.dcc.llp.archlint.repository.model.dao.IRevisionDAO#consultarUltimaRevisao
	 * (br.jalrivo.dcc.llp.archlint.project.model.domain.Project)
	 */
	@Override
	public Revision consultarUltimaRevisao(Project project) {
		// The subquery finds the project's highest revisionorder, and the join picks the full row
		// with that order; for orders 1, 2 and 5, the revision with order 5 is returned. The
		// project must be non-null.
		StringBuilder qryStr = new StringBuilder();
		
		qryStr.append("SELECT r.* ")
		.append("  FROM revision r, ")
		.append("(SELECT project_id, MAX(revisionorder) as lastrevorder ")
		.append("                      FROM revision ")
		.append("                     WHERE project_id = ")
		.append(project.getId())
		.append("                    GROUP BY project_id) as lastrevision ")
		.append(" WHERE r.project_id = lastrevision.project_id ")
		.append("   AND r.revisionorder = lastrevision.lastrevorder;");

		Query qry = em.createNativeQuery(qryStr.toString(), Revision.class);
		
		if (qry.getResultList().isEmpty()) {
			return null;
		} else {
			return (Revision) qry.getSingleResult();
		}	
	}

	/* (non-Javadoc)
	 * @see br.jalrivo.dcc.llp.archlint.repository.model.dao.IRevisionDAO#consultarNumeroRevisoes(br.jalrivo.dcc.llp.archlint.project.model.domain.Project)
	 */
	@Override	
	public Long consultarNumeroRevisoes(Project project) {
		// COUNT always yields one row, so a project without revisions gets a count of 0 rather
		// than an empty result.
		String qryStr = "SELECT count(r.revisionorder) FROM revision r " +
				 		" WHERE r.project_id = " + project.getId();
		
		Query qry = em.createNativeQuery(qryStr);
		
		if (qry.getResultList().isEmpty()) {
			return 0L;
		} else {
			return (Long) qry.getSingleResult();
		}
		
	}

	/* (non-Javadoc)
	 * @see br.jalrivo.dcc.llp.archlint.repository.model.dao.IRevisionDAO#listarPorProjeto(int, int, br.jalrivo.dcc.llp.archlint.project.model.domain.Project)
	 */
	@Override
	public List<Revision> listarPorProjeto(int pageIndex, int pageSize,	Project project) {
		Long offSet = 0L;
		
		// Pages start at 1, and any index of 1 or less gives offset 0. For example, pageIndex 3
		// with pageSize 20 gives offset 40, and the 1L makes the multiplication run in long.
		if (pageIndex > 1) {
			offSet = (pageIndex - 1L) * pageSize;
		}
		
		StringBuilder qryStr = new StringBuilder();
		
		qryStr.append("SELECT r.* ")
		.append("  FROM revision r ")
		.append(" WHERE r.project_id = ")
		.append(" " + project.getId())
		.append("   order by revisionorder desc ")
		.append(" offset ")
		.append(offSet)
		.append(" limit ")
		.append(pageSize);
		
		Query qry = em.createNativeQuery(qryStr.toString(), Revision.class);

		// An empty page returns null rather than an empty list.
		if (qry.getResultList().isEmpty()) {
			return null;
		} else {
			return qry.getResultList();
		}
	}

}
