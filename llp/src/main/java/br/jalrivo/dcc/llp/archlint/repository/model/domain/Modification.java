/*
 * JPA entity that ties one Revision to one Artifact with the action applied to it.
 * SvnLogXMLLoader.persist creates one for each changed path of each newly stored revision, after
 * both of its ends have been stored.
 */
package br.jalrivo.dcc.llp.archlint.repository.model.domain;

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
 * What a revision did to an artifact: the svn action letter (A, M, D or R).
 */
@Entity
@Table(name = "Modification")
@XmlRootElement
public class Modification implements Serializable, IGenericEntity {
	private static final long serialVersionUID = 1L;
	@Id
	@Column(name = "id")
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Long id;
	/**
	 * Both links are ManyToOne without cascade, so the Revision and the Artifact must be persisted
	 * first; persist therefore calls rdao.adicionar and adao.adicionar before mdao.adicionar.
	 */
	@JoinColumn(name = "revision_id", referencedColumnName = "id")
	@ManyToOne
	private Revision revision;
	@JoinColumn(name = "artifact_id", referencedColumnName = "id")
	@ManyToOne
	private Artifact artifact;
	/**
	 * Copied from Path.getAction; SvnLogLoader fills it with String.valueOf of SVNKit's
	 * change-type char, so 'M' is stored as "M".
	 */
	@Column(name = "action")
	private String action;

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

	public Artifact getArtifact() {
		return artifact;
	}

	public void setArtifact(Artifact artifact) {
		this.artifact = artifact;
	}

	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}
}
