package br.jalrivo.dcc.llp.util.xml;

import java.io.File;
import java.io.FileNotFoundException;

import javax.xml.bind.JAXB;

/**
 * Reads and writes one XML file as an object tree of type T, with JAXB.
 */
public class GenericXMLLoader<T> {

	protected File file;

	/**
	 * @throws FileNotFoundException
	 *             when the file does not exist.
	 */
	public GenericXMLLoader(File file) throws FileNotFoundException {
		if (!file.exists()) {
			throw new FileNotFoundException(file.getPath());
		}
		this.file = file;
	}

	public GenericXMLLoader(String filePath) throws FileNotFoundException {
		this(new File(filePath));
	}

	public GenericXMLLoader() {
	}

	public T load(Class<T> type) {
		return JAXB.unmarshal(file, type);
	}

	public void store(Class<T> type, T root) {
		JAXB.marshal(root, file);
	}
}
