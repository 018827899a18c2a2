package br.jalrivo.dcc.llp.archlint.repository.svn.model.domain;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The revision has list of paths
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "path" })
@XmlRootElement(name = "paths")
public class Paths {

	// Each repeated path child element becomes one entry. The list starts empty, so a paths
	// element with no children gives an empty list, not null.
	@XmlElement
	protected List<Path> path = new ArrayList<Path>();

	/**
	 * Gets the value of the path property.
	 * 
	 * 
	 */
	public List<Path> getPath() {
		// Returns the live list: changes made through it change this object.
		return path;
	}

	/**
	 * Adds a new path to the list of paths of property.
	 * 
	 * @param pathItem
	 *            The new path
	 * 
	 */
	public void addPath(Path pathItem) {
		this.path.add(pathItem);
	}

}
