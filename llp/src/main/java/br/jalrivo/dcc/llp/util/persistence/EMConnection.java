package br.jalrivo.dcc.llp.util.persistence;

import java.util.HashMap;
import java.util.Map;

import javax.persistence.EntityManager;
import javax.persistence.Persistence;

/**
 * Holds the one EntityManager that every DAO and loader shares. The settings come from
 * META-INF/persistence.xml; the system properties javax.persistence.jdbc.url, .user and .password
 * override them.
 */
public class EMConnection {

	private static EntityManager em;

	public static synchronized EntityManager getEntityManager() {
		if (em == null) {
			Map<String, String> properties = new HashMap<>();
			for (String key : new String[] { "javax.persistence.jdbc.url",
					"javax.persistence.jdbc.user", "javax.persistence.jdbc.password" }) {
				if (System.getProperty(key) != null) {
					properties.put(key, System.getProperty(key));
				}
			}
			em = Persistence.createEntityManagerFactory("archlint", properties)
					.createEntityManager();
		}
		return em;
	}
}
