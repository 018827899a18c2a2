package br.jalrivo.dcc.llp.archlint.repository.svn.model.domain;

import java.util.Date;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * One revision of the log: its number, author, date (ISO-8601, read as xs:dateTime), the paths it
 * changed and its message. author is absent for an anonymous commit and paths without -v.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "author", "date", "paths", "msg" })
@XmlRootElement(name = "logentry")
public class LogEntry {

	@XmlAttribute
	protected Long revision;

	protected String author;

	protected Date date;

	protected Paths paths;

	protected String msg;

	public Long getRevision() {
		return revision;
	}

	public void setRevision(Long revision) {
		this.revision = revision;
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

	public Paths getPaths() {
		return paths;
	}

	public void setPaths(Paths paths) {
		this.paths = paths;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}
}
