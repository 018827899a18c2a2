package br.jalrivo.dcc.llp.util.persistence.jpa;

import br.jalrivo.dcc.llp.util.persistence.EMConnection;

import java.lang.reflect.ParameterizedType;
import java.util.List;

import javax.persistence.EntityManager;

/**
 * The operations that every DAO shares, on the shared EntityManager. The entity class is the type
 * argument that the subclass gives.
 */
public class GenericDAO<T extends IGenericEntity> {

	protected EntityManager em = EMConnection.getEntityManager();

	@SuppressWarnings("unchecked")
	private Class<T> entityClass = (Class<T>) ((ParameterizedType) getClass()
			.getGenericSuperclass()).getActualTypeArguments()[0];

	/**
	 * Called by adicionar before the entity is persisted; replaces related entities with stored
	 * ones where a subclass needs it.
	 */
	public void prePersist(T entity) {
	}

	/**
	 * Persists the entity in a transaction of its own; the entity comes back with its id. A
	 * failed insert is rolled back and its PersistenceException thrown.
	 */
	public T adicionar(T entity) {
		prePersist(entity);
		em.getTransaction().begin();
		try {
			em.persist(entity);
			em.getTransaction().commit();
		} finally {
			if (em.getTransaction().isActive()) {
				em.getTransaction().rollback();
			}
		}
		return entity;
	}

	public T atualizar(T entity) {
		em.getTransaction().begin();
		T merged = em.merge(entity);
		em.getTransaction().commit();
		return merged;
	}

	public T remover(T entity) {
		em.getTransaction().begin();
		em.remove(em.merge(entity));
		em.getTransaction().commit();
		return entity;
	}

	public T consultarPorId(Long id) {
		return em.find(entityClass, id);
	}

	/**
	 * @return the entity whose name is the given one, or null when there is none.
	 */
	public T consultarPorNome(String name) {
		return consultarPor("name", name);
	}

	/**
	 * @return the first entity whose field holds the value, or null when there is none.
	 */
	protected T consultarPor(String field, Object value) {
		List<T> list = em.createQuery("SELECT e FROM " + entityClass.getSimpleName()
				+ " e WHERE e." + field + " = :value", entityClass).setParameter("value", value)
				.getResultList();
		return list.isEmpty() ? null : list.get(0);
	}

	public List<T> consultarTodos() {
		return em.createQuery("SELECT e FROM " + entityClass.getSimpleName() + " e",
				entityClass).getResultList();
	}
}
