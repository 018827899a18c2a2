package br.jalrivo.dcc.llp.archlint.repository.svn.model.domain;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The root of the output of svn log --xml -v: one logentry for each revision.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "logentry" })
@XmlRootElement(name = "log")
public class Log {

	@XmlElement
	protected List<LogEntry> logentry = new ArrayList<LogEntry>();

	public List<LogEntry> getLogEntry() {
		return logentry;
	}

	public void addLogEntry(LogEntry entry) {
		this.logentry.add(entry);
	}
}
