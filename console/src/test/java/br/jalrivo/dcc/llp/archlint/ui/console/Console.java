package br.jalrivo.dcc.llp.archlint.ui.console;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Runs the console as a user does: a java process of its own, started in a working folder that
 * holds conf/metrics.sql, on the test database.
 */
public class Console {

	/** The exit status and what the process printed, standard error included. */
	public final int status;
	public final String output;

	private Console(int status, String output) {
		this.status = status;
		this.output = output;
	}

	public static Console run(File dir, String... args) throws Exception {
		Files.createDirectories(dir.toPath().resolve("conf"));
		Files.copy(Paths.get("..", "conf", "metrics.sql"), dir.toPath().resolve("conf/metrics.sql"),
				StandardCopyOption.REPLACE_EXISTING);
		List<String> command = new ArrayList<>(Arrays.asList(
				Paths.get(System.getProperty("java.home"), "bin", "java").toString(),
				"-cp", System.getProperty("java.class.path"),
				"-Djavax.persistence.jdbc.url=" + System.getProperty("javax.persistence.jdbc.url"),
				ArchLint.class.getName()));
		command.addAll(Arrays.asList(args));
		Process p = new ProcessBuilder(command).directory(dir).redirectErrorStream(true).start();
		String output = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		return new Console(p.waitFor(), output);
	}
}
