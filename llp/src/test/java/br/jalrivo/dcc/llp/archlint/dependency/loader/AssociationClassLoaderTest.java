/*
 * Tests AssociationClassLoader by writing a one-file source tree to a temporary folder, parsing
 * it, and checking the sorted dependency list of each class, one kind of reference per class. A
 * second test checks that ClasspathLoader replaces a folder in a class path with the jars found
 * under it.
 */
package br.jalrivo.dcc.llp.archlint.dependency.loader;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class AssociationClassLoaderTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Each class exercises one kind of reference, so a failing assertion points at one rule. All
	 * classes are in package p and in a single file; the java.util.* import lets Map and List
	 * resolve.
	 */
	private static final String SOURCE = "package p;\nimport java.util.*;\n"
			+ "@interface Mark {}\n"
			+ "class Base {}\n"
			+ "class Sub extends Base implements Runnable, Cloneable { public void run() {} }\n"
			+ "class Fields { String s; @Mark int i; }\n"
			+ "class Params { void m(Base b, int i) {} }\n"
			+ "class Returns { Base m() { return null; } }\n"
			+ "class Locals { void m() { StringBuilder sb = null; } }\n"
			+ "@Mark class Annotated { @Mark void m() {} }\n"
			+ "class Generic<T extends Number> { T t; Map<String, List<Base>> map; }\n"
			+ "class Outer { static class Inner {} Inner in; }\n";

	/** The dependencies of each class that the parser lists, sorted. */
	private Map<String, String> parse() throws Exception {
		// This creates src/p, and the loader is given src (the parent), so the folder p matches
		// the package p.
		File src = folder.newFolder("src", "p");
		Files.write(new File(src, "All.java").toPath(), SOURCE.getBytes());
		AssociationClassLoader loader = new AssociationClassLoader(null);
		loader.setOptions(new String[] { src.getParent() });
		loader.parse();
		Map<String, String> deps = new TreeMap<>();
		for (AssociationClass ac : loader.getDependencies()) {
			// The TreeSet sorts and removes duplicates, so the expected strings do not depend on
			// the parser's order; for p.Sub it prints "[java.lang.Cloneable, java.lang.Runnable,
			// p.Base]".
			deps.put(ac.getClassName(), new TreeSet<>(ac.getClassAssociation()).toString());
		}
		return deps;
	}

	@Test
	public void listsDependenciesByRule() throws Exception {
		Map<String, String> deps = parse();
		// Every class without an explicit superclass also lists java.lang.Object, but p.Sub lists
		// p.Base instead. The int field and the type variable T are absent. p.Generic lists the
		// bound Number and each nested type argument. The nested class appears as p.Outer.Inner.
		// java.lang.String has its own key with an empty list. The annotation type p.Mark lists
		// only java.lang.annotation.Annotation.
		assertEquals("superclass and interfaces", "[java.lang.Cloneable, java.lang.Runnable, p.Base]",
				deps.get("p.Sub"));
		assertEquals("fields and their annotations, no primitives",
				"[java.lang.Object, java.lang.String, p.Mark]", deps.get("p.Fields"));
		assertEquals("parameters", "[java.lang.Object, p.Base]", deps.get("p.Params"));
		assertEquals("return types", "[java.lang.Object, p.Base]", deps.get("p.Returns"));
		assertEquals("local variables", "[java.lang.Object, java.lang.StringBuilder]", deps.get("p.Locals"));
		assertEquals("annotations", "[java.lang.Object, p.Mark]", deps.get("p.Annotated"));
		assertEquals("generic arguments and bounds", "[java.lang.Number, java.lang.Object, java.lang.String, "
				+ "java.util.List, java.util.Map, p.Base]", deps.get("p.Generic"));
		assertEquals("nested type", "[java.lang.Object, p.Outer.Inner]", deps.get("p.Outer"));
		assertEquals("library class", "[]", deps.get("java.lang.String"));
		assertEquals("annotation type", "[java.lang.annotation.Annotation]", deps.get("p.Mark"));
	}

	@Test
	public void classpathFolderGivesItsJars() throws Exception {
		File lib = folder.newFolder("lib", "sub");
		new File(lib, "a.jar").createNewFile();
		new File(lib, "notes.txt").createNewFile();
		// lib is root/lib/sub, and the folder passed is root/lib, so a.jar is found one level
		// down. notes.txt is dropped, and x.jar is kept as given even though no such file exists.
		String cp = ClasspathLoader.loadClasspath(lib.getParent() + File.pathSeparator + "x.jar");
		assertEquals(new File(lib, "a.jar") + File.pathSeparator + "x.jar", cp);
		// Loading the expanded path again returns it unchanged, since it no longer contains any
		// folder.
		assertEquals(cp, ClasspathLoader.loadClasspath(cp));
	}
}
