/*
 * A JPA entity on table Project that is also an XML root element, so a descriptor's project
 * element maps onto it. The id comes from the database's identity column on insert. The repository
 * link is many-to-one through repository_id.
 */
package br.jalrivo.dcc.llp.archlint.project.model.domain;

import br.jalrivo.dcc.llp.util.persistence.jpa.IGenericEntity;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * A project under analysis, known by its name; the root element of a project descriptor.
 */
@Entity
@Table(name = "Project")
@XmlRootElement
public class Project implements Serializable, IGenericEntity {
	private static final long serialVersionUID = 1L;
	@Id
	@Column(name = "id")
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Long id;
	@Column(name = "name")
	private String name;
	/**
	 * Many-to-one, so projects naming the same URL share one row once ProjectDAO.prePersist swaps
	 * in the stored repository.
	 */
	@JoinColumn(name = "repository_id", referencedColumnName = "id")
	@ManyToOne
	private Repository repository;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	/**
	 * The same value as getId, returned through IGenericEntity.
	 */
	@Override
	public Long getPrimaryKey() {
		return id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Repository getRepository() {
		return repository;
	}

	public void setRepository(Repository repository) {
		this.repository = repository;
	}
}
