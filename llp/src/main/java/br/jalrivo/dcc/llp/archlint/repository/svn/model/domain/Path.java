package br.jalrivo.dcc.llp.archlint.repository.svn.model.domain;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.XmlValue;

/**
 * The path of the file in the revision
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "content" })
@XmlRootElement(name = "path")
public class Path {

	/**
	 * @uml.property name="content"
	 */
	@XmlValue
	protected String content;

	/**
	 * @uml.property name="action"
	 */
	@XmlAttribute
	protected String action;

	/**
	 * @uml.property name="copyfromPath"
	 */
	@XmlAttribute(name = "copyfrom-path")
	protected String copyfromPath;

	/**
	 * @uml.property name="copyfromRev"
	 */
	@XmlAttribute(name = "copyfrom-rev")
	protected Integer copyfromRev;

	/**
	 * @uml.property name="kind"
	 */
	@XmlAttribute
	protected String kind;

	/**
	 * Gets the value of the content property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getContent() {
		// content is the text of the path element, mapped by @XmlValue. The other fields come from
		// attributes. With field access, JAXB reads and writes the fields directly and does not
		// call these setters.
		return content;
	}

	/**
	 * Sets the value of the content property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setContent(String value) {
		this.content = value;
	}

	/**
	 * Gets the value of the action property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getAction() {
		return action;
	}

	/**
	 * Sets the value of the action property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setAction(String value) {
		this.action = value;
	}

	/**
	 * Gets the value of the copyfromPath property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getCopyfromPath() {
		// Mapped from the attribute copyfrom-path, as svn log writes it. The value stays null when
		// the attribute is absent.
		return copyfromPath;
	}

	/**
	 * Sets the value of the copyfromPath property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setCopyfromPath(String value) {
		this.copyfromPath = value;
	}

	/**
	 * Gets the value of the copyfromRev property.
	 * 
	 * @return possible object is {@link Integer }
	 * 
	 */
	public Integer getCopyfromRev() {
		// copyfromRev is an Integer rather than an int, so a missing attribute leaves it null
		// instead of 0.
		return copyfromRev;
	}

	/**
	 * Sets the value of the copyfromRev property.
	 * 
	 * @param value
	 *            allowed object is {@link Integer }
	 * 
	 */
	public void setCopyfromRev(Integer value) {
		this.copyfromRev = value;
	}

	/**
	 * Gets the value of the kind property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getKind() {
		return kind;
	}

	/**
	 * Sets the value of the kind property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setKind(String value) {
		this.kind = value;
	}
}
