/*
 * JAXB-bound threshold element read through field access. There are no setters, so only
 * unmarshalling fills name and value.
 */
package br.jalrivo.dcc.llp.archlint.violation.model.domain;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * One threshold of a ThresholdClass: &lt;threshold name="Dsca" value="0.2"/&gt;.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
@XmlRootElement(name = "threshold")
public class Threshold {
	@XmlAttribute(required = true)
	protected String name;

	/**
	 * Boxed Double, so getValue returns null when nothing was set, and unboxing that null throws
	 * NullPointerException.
	 */
	@XmlAttribute(required = true)
	protected Double value;

	public String getName() {
		return name;
	}

	public Double getValue() {
		return value;
	}
}
