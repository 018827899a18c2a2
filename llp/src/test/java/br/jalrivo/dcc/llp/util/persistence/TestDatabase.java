package br.jalrivo.dcc.llp.util.persistence;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.EntityManager;

/**
 * The test database named by the system property javax.persistence.jdbc.url (set by the build):
 * made anew from conf/schema.sql on the first reset of a run, emptied on every reset. Tests reset
 * it before they make a DAO, since a DAO connects.
 */
public class TestDatabase {

	private static final String URL = System.getProperty("javax.persistence.jdbc.url");
	private static boolean created;

	public static void reset() throws Exception {
		if (!created) {
			String base = URL.substring(0, URL.lastIndexOf('/') + 1);
			String name = URL.substring(URL.lastIndexOf('/') + 1);
			try (Connection c = DriverManager.getConnection(base + "postgres", "postgres", "")) {
				c.createStatement().execute("DROP DATABASE IF EXISTS " + name + " WITH (FORCE)");
				c.createStatement().execute("CREATE DATABASE " + name);
			}
			update(new String(Files.readAllBytes(Paths.get("..", "conf", "schema.sql"))));
			created = true;
		}
		update("TRUNCATE " + String.join(",", column("SELECT table_schema || '.' || table_name "
				+ "FROM information_schema.tables WHERE table_schema IN ('public', 'metricas')"))
				+ " RESTART IDENTITY CASCADE");
		EntityManager em = EMConnection.getEntityManager();
		if (em.getTransaction().isActive()) {
			em.getTransaction().rollback();
		}
		em.clear();
		em.getEntityManagerFactory().getCache().evictAll();
	}

	public static void update(String sql) throws SQLException {
		try (Connection c = DriverManager.getConnection(URL, "postgres", "")) {
			c.createStatement().execute(sql);
		}
	}

	/** The first column of every row that the query returns, as text. */
	public static List<String> column(String sql) throws SQLException {
		List<String> values = new ArrayList<>();
		try (Connection c = DriverManager.getConnection(URL, "postgres", "");
				Statement st = c.createStatement();
				ResultSet rs = st.executeQuery(sql)) {
			while (rs.next()) {
				values.add(rs.getString(1));
			}
		}
		return values;
	}
}
