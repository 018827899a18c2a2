/*
 * Maps the thresholds XML element, whose thresholdclass children JAXB reads and writes directly
 * through the field. addThresholdClass appends to the same list the getter returns.
 */
package br.jalrivo.dcc.llp.archlint.violation.model.domain;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "thresholdclass" })
@XmlRootElement(name = "thresholds")
public class Thresholds {
	
	@XmlElement(required = true)
	protected List<ThresholdClass> thresholdclass=new ArrayList<ThresholdClass>();

	public List<ThresholdClass> getThresholdClass() {
		return thresholdclass;
	}
	
	public void addThresholdClass(ThresholdClass thresholdClass) {
		this.thresholdclass.add(thresholdClass);
	}
}
