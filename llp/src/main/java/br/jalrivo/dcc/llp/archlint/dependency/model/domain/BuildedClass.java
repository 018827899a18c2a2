/*
 * A JPA entity on table BuildedClass that is also an XML root element. Its id comes from the
 * database's identity column, so it is null until the row is inserted. The package link is a
 * separate many-to-one to ClassPackage, while getPackageName derives a package only from the name
 * text.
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
 * A class found in some revision, stored once for each fully qualified name.
 */
@Entity
@Table(name = "BuildedClass")
@XmlRootElement
public class BuildedClass implements Serializable, IGenericEntity {
	private static final long serialVersionUID = 1L;
	@Id
	@Column(name = "id")
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Long id;
	@Column(name = "name")
	private String name;
	@JoinColumn(name = "classpackage_id", referencedColumnName = "id")
	@ManyToOne
	private ClassPackage classPackage;

	public BuildedClass() {
	}

	/**
	 * Leaves id null and the package unset.
	 */
	public BuildedClass(String name) {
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

	public ClassPackage getClassPackage() {
		return classPackage;
	}

	public void setClassPackage(ClassPackage classPackage) {
		this.classPackage = classPackage;
	}

	/**
	 * @return the name up to its last dot, or null when the name has no dot.
	 */
	public String getPackageName() {
		// For example, "app.ui.swing.B" gives "app.ui.swing", and "B" or a null name gives null.
		if (name == null || name.lastIndexOf('.') < 0) {
			return null;
		}
		return name.substring(0, name.lastIndexOf('.'));
	}
}
