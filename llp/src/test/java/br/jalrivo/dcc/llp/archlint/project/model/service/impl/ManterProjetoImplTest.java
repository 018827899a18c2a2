/*
 * Tests ManterProjetoImpl through IManterProjeto on a freshly reset database. Each project is
 * built with a new, unstored repository and repository type, and the test then checks add, find,
 * rename, list and delete.
 */
package br.jalrivo.dcc.llp.archlint.project.model.service.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import br.jalrivo.dcc.llp.archlint.project.model.domain.Project;
import br.jalrivo.dcc.llp.archlint.project.model.domain.Repository;
import br.jalrivo.dcc.llp.archlint.project.model.domain.RepositoryType;
import br.jalrivo.dcc.llp.archlint.project.model.service.IManterProjeto;
import br.jalrivo.dcc.llp.util.persistence.TestDatabase;

import org.junit.Before;
import org.junit.Test;

public class ManterProjetoImplTest {

	private IManterProjeto service;

	@Before
	public void setUp() throws Exception {
		TestDatabase.reset();
		service = new ManterProjetoImpl();
	}

	/**
	 * Every call creates a new RepositoryType named "svn"; after two projects, managesProjects
	 * expects listarTiposRepositorios to return one type, so adding a project must not insert a
	 * second type with the same name.
	 */
	static Project project(String name, String url) {
		RepositoryType type = new RepositoryType();
		type.setName("svn");
		Repository repository = new Repository();
		repository.setUrlAddress(url);
		repository.setRepositoryType(type);
		Project project = new Project();
		project.setName(name);
		project.setRepository(repository);
		return project;
	}

	@Test
	public void managesProjects() {
		Project added = service.adicionar(project("a", "file:///a"));
		service.adicionar(project("b", "file:///b"));
		assertEquals("file:///a", service.consultarPorId(added.getId()).getRepository().getUrlAddress());

		// Renaming through atualizar keeps the id; the old name "a" no longer finds anything, and
		// both projects are still listed.
		added.setName("renamed");
		service.atualizar(added);
		assertEquals(added.getId(), service.consultarPorNome("renamed").getId());
		assertNull(service.consultarPorNome("a"));
		assertEquals(2, service.consultarTodos().size());
		assertEquals(1, service.listarTiposRepositorios().size());

		// After excluir, looking up by the old id gives null and only project b remains.
		service.excluir(added);
		assertNull(service.consultarPorId(added.getId()));
		assertEquals(1, service.consultarTodos().size());
	}
}
