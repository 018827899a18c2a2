/*
 * JPA entity for one commit of a project: the project link, the repository's own revision number,
 * author, timestamp and message. Its two named queries look revisions up by project.
 * SvnLogXMLLoader.persist checks for an existing revision with the same number in the same project
 * before inserting, so loading the same log again leaves the table unchanged.
 */
package br.jalrivo.dcc.llp.archlint.repository.model.domain;

import br.jalrivo.dcc.llp.archlint.project.model.domain.Project;
import br.jalrivo.dcc.llp.util.persistence.jpa.IGenericEntity;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * One commit of a project's repository; revisionOrder is its number there, unique within the
 * project.
 */
@Entity
@Table(name = "Revision")
@XmlRootElement
@NamedQueries({
		// Both queries filter by the Project entity, so a number is matched only within one
		// project; in RevisionDAOTest, order 20 of project b is not found for project a.
		// findByProject sorts ascending by revisionOrder, not by id, so orders inserted as 5, 2, 9
		// come back as 2, 5, 9.
		@NamedQuery(name = "Revision.findByRevisionOrderAndProject", query = "SELECT r FROM Revision r WHERE r.revisionOrder = :revisionOrder AND r.project = :project"),
		@NamedQuery(name = "Revision.findByProject", query = "SELECT r FROM Revision r WHERE r.project = :project ORDER BY r.revisionOrder") })
public class Revision implements Serializable, IGenericEntity {
	private static final long serialVersionUID = 1L;
	@Id
	@Column(name = "id")
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Long id;
	@JoinColumn(name = "project_id", referencedColumnName = "id")
	@ManyToOne
	private Project project;
	// The repository's own revision number, separate from the generated id.
	@Column(name = "revisionorder")
	private Long revisionOrder;
	// Copied from LogEntry.getAuthor without a check, so it is null for a commit that has no
	// author.
	@Column(name = "author")
	private String author;
	// TIMESTAMP keeps the time of day as well as the date.
	@Column(name = "date")
	@Temporal(TemporalType.TIMESTAMP)
	private Date date;
	@Column(name = "message")
	private String message;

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

	public Project getProject() {
		return project;
	}

	public void setProject(Project project) {
		this.project = project;
	}

	public Long getRevisionOrder() {
		return revisionOrder;
	}

	public void setRevisionOrder(Long revisionOrder) {
		this.revisionOrder = revisionOrder;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public Date getDate() {
		return date;
	}

	public void setDate(Date date) {
		this.date = date;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
