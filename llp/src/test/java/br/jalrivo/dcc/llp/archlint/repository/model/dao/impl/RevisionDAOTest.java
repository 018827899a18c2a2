/*
 * Tests RevisionDAO with project a holding orders 5, 2 and 9, inserted out of order, and project b
 * holding order 20. The queries must therefore both filter by project and sort by revision number.
 */
package br.jalrivo.dcc.llp.archlint.repository.model.dao.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import br.jalrivo.dcc.llp.archlint.project.model.dao.impl.ProjectDAO;
import br.jalrivo.dcc.llp.archlint.project.model.domain.Project;
import br.jalrivo.dcc.llp.archlint.repository.model.dao.IRevisionDAO;
import br.jalrivo.dcc.llp.archlint.repository.model.domain.Revision;
import br.jalrivo.dcc.llp.util.persistence.EMConnection;
import br.jalrivo.dcc.llp.util.persistence.TestDatabase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

public class RevisionDAOTest {

	private IRevisionDAO rdao;
	private Project project;

	@Before
	public void setUp() throws Exception {
		TestDatabase.reset();
		rdao = new RevisionDAO();
		project = new Project();
		project.setName("a");
		new ProjectDAO().adicionar(project);
		Project other = new Project();
		other.setName("b");
		new ProjectDAO().adicionar(other);
		// Inserted unsorted, so the ascending result below can only come from the query's ORDER
		// BY.
		for (long order : new long[] { 5, 2, 9 }) {
			Revision r = new Revision();
			r.setProject(project);
			r.setRevisionOrder(order);
			rdao.adicionar(r);
		}
		// A revision of another project whose order is higher than all of a's, which would change
		// the last-revision and count results if a query ignored the project.
		Revision r = new Revision();
		r.setProject(other);
		r.setRevisionOrder(20L);
		rdao.adicionar(r);
	}

	private static List<Long> orders(List<Revision> revisions) {
		List<Long> orders = new ArrayList<>();
		for (Revision r : revisions) {
			orders.add(r.getRevisionOrder());
		}
		return orders;
	}

	@Test
	public void queriesTheProjectsRevisions() {
		// Only a's three revisions count, and the last one is the highest number, 9, even though
		// it was not the last one inserted.
		assertEquals(Arrays.asList(2L, 5L, 9L), orders(rdao.consultarPorProjeto(project)));
		assertEquals(Long.valueOf(5), rdao.consultarPorRevisao(project, 5L).getRevisionOrder());
		assertNull(rdao.consultarPorRevisao(project, 20L));
		assertEquals(Long.valueOf(9), rdao.consultarUltimaRevisao(project).getRevisionOrder());
		assertEquals(Long.valueOf(3), rdao.consultarNumeroRevisoes(project));
		// Pages run newest first: with a page size of 2, page 1 gives 9 and 5, page 2 gives 2, and
		// page 3, past the end, gives null rather than an empty list.
		assertEquals(Arrays.asList(9L, 5L), orders(rdao.listarPorProjeto(1, 2, project)));
		assertEquals(Arrays.asList(2L), orders(rdao.listarPorProjeto(2, 2, project)));
		assertNull(rdao.listarPorProjeto(3, 2, project));
	}

	@Test
	public void removesByOrderEvenWithAnOpenTransaction() {
		// A transaction is left open on the shared EntityManager before remover runs, and removal
		// by number must still work. Removing the same number again returns null, leaving 2 and 9.
		EMConnection.getEntityManager().getTransaction().begin();
		assertEquals(Long.valueOf(5), rdao.remover(project, 5L).getRevisionOrder());
		assertNull(rdao.remover(project, 5L));
		assertEquals(Arrays.asList(2L, 9L), orders(rdao.consultarPorProjeto(project)));
	}
}
