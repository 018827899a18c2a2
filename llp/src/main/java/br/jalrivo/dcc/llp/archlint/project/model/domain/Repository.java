/*
 * JPA entity for the Repository table: a URL plus a link to its RepositoryType row, with a
 * database-generated id that getPrimaryKey also returns so GenericDAO can treat it like every
 * other entity. SvnLogLoader reads getUrlAddress of a project's repository and hands it to
 * SVNUtils, which parses it as an encoded URI.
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
 * A source repository, stored once for each URL and shared by the projects on it.
 */
@Entity
@Table(name = "Repository")
@XmlRootElement
public class Repository implements Serializable, IGenericEntity {
	private static final long serialVersionUID = 1L;
	/**
	 * The id stays null until the row is inserted; IDENTITY lets the database assign it at insert
	 * time.
	 */
	@Id
	@Column(name = "id")
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Long id;
	@Column(name = "urladdress")
	private String urlAddress;
	/**
	 * No cascade is set, so the RepositoryType must already be stored before this Repository is
	 * persisted.
	 */
	@JoinColumn(name = "repositorytype_id", referencedColumnName = "id")
	@ManyToOne
	private RepositoryType repositoryType;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	@Override
	public Long getPrimaryKey() {
		return id;
	}

	public String getUrlAddress() {
		return urlAddress;
	}

	public void setUrlAddress(String urlAddress) {
		this.urlAddress = urlAddress;
	}

	public RepositoryType getRepositoryType() {
		return repositoryType;
	}

	public void setRepositoryType(RepositoryType repositoryType) {
		this.repositoryType = repositoryType;
	}
}
