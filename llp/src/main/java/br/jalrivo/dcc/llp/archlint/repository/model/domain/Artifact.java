/*
 * JPA entity for the Artifact table: a path and a generated id. ArtifactDAO.consultarPorFilePath
 * queries it by path, and SvnLogXMLLoader.persist reuses a row it finds before creating one, so
 * the Modifications of many revisions point to one Artifact row.
 */
package br.jalrivo.dcc.llp.archlint.repository.model.domain;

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
 * A file of the repository, stored once for each path.
 */
@Entity
@Table(name = "Artifact")
@XmlRootElement
public class Artifact implements Serializable, IGenericEntity {
	private static final long serialVersionUID = 1L;
	@Id
	@Column(name = "id")
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Long id;
	/**
	 * ArtifactDAO's JPQL names this Java field as the string "filePath", not the column name, so
	 * renaming the field breaks that query only at run time.
	 */
	@Column(name = "filepath")
	private String filePath;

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

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}
}
