package br.jalrivo.dcc.llp.util.persistence.jpa;

/**
 * The key is a boxed Long, so implementations may return null.
 */
public interface IGenericEntity {

	/**
	 * @return primary key of the entity
	 */
	public Long getPrimaryKey();
	
}
