/*
 * A JPA entity on table ClassPackage that is also an XML root element, holding only a name and an
 * id the database assigns on insert. BuildedClass points to it through classpackage_id.
 */
package br.jalrivo.dcc.llp.archlint.dependency.model.domain;

import br.jalrivo.dcc.llp.util.persistence.jpa.IGenericEntity;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * A package of classes, stored once for each name; roles map packages to layers.
 */
@Entity
@Table(name = "ClassPackage")
@XmlRootElement
public class ClassPackage implements Serializable, IGenericEntity {
	private static final long serialVersionUID = 1L;
	@Id
	@Column(name = "id")
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Long id;
	@Column(name = "name")
	private String name;

	public ClassPackage() {
	}

	/**
	 * Leaves id null until the row is inserted.
	 */
	public ClassPackage(String name) {
		this.name = name;
	}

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
}
