/*
 * JPA entity linking one Revision to one BuildedClass in table RevisionClass, with that pair
 * declared unique. It carries an optional stub flag and the DependancyClass rows that point back
 * to it through their revisionClass field. Equality and hashing rest on the generated id alone,
 * not on the linked revision or class.
 */
package br.jalrivo.dcc.llp.archlint.dependency.model.domain;

import br.jalrivo.dcc.llp.archlint.repository.model.domain.Revision;
import br.jalrivo.dcc.llp.util.persistence.jpa.IGenericEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.UniqueConstraint;
import javax.xml.bind.annotation.XmlRootElement;

@Entity
@Table(name = "RevisionClass", uniqueConstraints = { @UniqueConstraint(columnNames = {
		"revision_id", "buildedclass_id" }) })
@XmlRootElement
@NamedQueries({
		@NamedQuery(name = "RevisionClass.findAll", query = "SELECT v FROM RevisionClass v"),
		@NamedQuery(name = "RevisionClass.findById", query = "SELECT v FROM RevisionClass v WHERE v.id = :id") })
public class RevisionClass implements Serializable, IGenericEntity {
	private static final long serialVersionUID = 1L;
	// Assigned by the database on insert, so it stays null until the entity is persisted.
	@Id
	@Column(name = "id")
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Long id;
	@JoinColumn(name = "revision_id", referencedColumnName = "id")
	@ManyToOne
	private Revision revision;
	@JoinColumn(name = "buildedclass_id", referencedColumnName = "id")
	@ManyToOne
	private BuildedClass buildedClass;
	// Being a Boolean, the flag is null when never set, besides true or false.
	@Column(name = "isstub")
	private Boolean isStub;
	// Inverse side of DependancyClass.revisionClass: the join column lives on that side, so adding
	// to this list alone does not store the link.
	@OneToMany(mappedBy = "revisionClass")
	private List<DependancyClass> dependancyClassList;

	public RevisionClass() {
		dependancyClassList = new ArrayList<DependancyClass>();
	}

	// This constructor and the next leave dependancyClassList null; only the no-argument one
	// creates an empty list.
	public RevisionClass(Long id) {
		this.id = id;
	}

	public RevisionClass(Revision revision, BuildedClass buildedClass) {
		this.revision = revision;
		this.buildedClass = buildedClass;
	}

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

	public Revision getRevision() {
		return revision;
	}

	public void setRevision(Revision revision) {
		this.revision = revision;
	}

	public BuildedClass getBuildedClass() {
		return buildedClass;
	}

	public void setBuildedClass(BuildedClass buildedClass) {
		this.buildedClass = buildedClass;
	}

	public Boolean getIsStub() {
		return isStub;
	}

	public void setIsStub(Boolean isStub) {
		this.isStub = isStub;
	}

	public List<DependancyClass> getDependancyClassList() {
		return dependancyClassList;
	}

	public void setDependancyClassList(
			List<DependancyClass> dependancyClassList) {
		this.dependancyClassList = dependancyClassList;
	}

	@Override
	public int hashCode() {
		// The hash is the id's hash, or 0 when unsaved, in step with equals comparing ids only.
		int hash = 0;
		hash += (id != null ? id.hashCode() : 0);
		return hash;
	}

	@Override
	public boolean equals(Object object) {
		// TODO: Warning - this method won't work in the case the id fields are
		// not set
		if (!(object instanceof RevisionClass)) {
			return false;
		}
		RevisionClass other = (RevisionClass) object;
		// For ids 5 and 5 the result is true whatever the revisions; for 5 against null,
		// 5.equals(null) gives false.
		if ((this.id == null && other.id != null)
				|| (this.id != null && !this.id.equals(other.id))) {
			return false;
		}
		return true;
	}

	@Override
	public String toString() {
		return "br.jalrivo.dcc.llp.archlint.dependency.model.domain.RevisionClass[ id="
				+ id + " ]";
	}

}
