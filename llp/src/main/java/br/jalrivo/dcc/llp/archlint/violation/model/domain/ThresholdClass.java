/*
 * Maps a thresholdclass XML element through JAXB field access. It carries a required name
 * attribute and repeated threshold child elements, which are filled by unmarshalling or by
 * addThreshold.
 */
package br.jalrivo.dcc.llp.archlint.violation.model.domain;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"threshold"})
@XmlRootElement(name = "thresholdclass")
public class ThresholdClass {
	@XmlAttribute(required = true)
	protected String name;

	@XmlElement(required = true)
	protected List<Threshold> threshold=new ArrayList<Threshold>();

	public String getName() {
		return name;
	}

	public void setName(String name)
	{
		this.name=name;
	}
	
	// Returns the live list, so a caller's changes alter this object's contents.
	public List<Threshold> getThreshold() {
		return threshold;
	}

	public void setThresholdList(List<Threshold> thresholdList)
	{
		// Replaces the list reference without copying it. After a null argument, later
		// addThreshold calls throw NullPointerException.
		this.threshold=thresholdList;
	}
	
	public void addThreshold(Threshold threshold) {
		this.threshold.add(threshold);
	}

}
