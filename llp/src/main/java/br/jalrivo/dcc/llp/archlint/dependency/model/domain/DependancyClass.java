/*
 * A JPA entity on table DependancyClass that is also an XML root element, linking a RevisionClass,
 * the depending class in one revision, to the BuildedClass it uses. Both links are many-to-one
 * join columns set through setters, since there is only the default constructor, and the id comes
 * from the database's identity column.
 */
package br.jalrivo.dcc.llp.archlint.dependency.model.domain;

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
 * A dependency of a class in one revision (the RevisionClass) on another class.
 */
@Entity
@Table(name = "DependancyClass")
@XmlRootElement
public class DependancyClass implements Serializable, IGenericEntity {
	private static final long serialVersionUID = 1L;
	@Id
	@Column(name = "id")
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Long id;
	/**
	 * The depending side: one class in one revision.
	 */
	@JoinColumn(name = "revisionclass_id", referencedColumnName = "id")
	@ManyToOne
	private RevisionClass revisionClass;
	/**
	 * The class depended on; one BuildedClass may be the target of many rows.
	 */
	@JoinColumn(name = "buildedclass_id", referencedColumnName = "id")
	@ManyToOne
	private BuildedClass buildedClass;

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

	public RevisionClass getRevisionClass() {
		return revisionClass;
	}

	public void setRevisionClass(RevisionClass revisionClass) {
		this.revisionClass = revisionClass;
	}

	public BuildedClass getBuildedClass() {
		return buildedClass;
	}

	public void setBuildedClass(BuildedClass buildedClass) {
		this.buildedClass = buildedClass;
	}
}
