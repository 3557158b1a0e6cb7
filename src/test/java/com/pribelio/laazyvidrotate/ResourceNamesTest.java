/*
 * Scans src/main/java and stubs, each only if it exists, for R.type.name references and looks each
 * one up by reflection in the generated R class. The test fails with the sorted list of names it
 * could not find, or fails if it found no references at all.
 */
package com.pribelio.laazyvidrotate;

import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import org.junit.Test;

/**
 * Every R.type.name the sources use (android.R aside) must be a resource that aapt generated,
 * so no screen, string or drawable the code asks for is missing.
 */
public class ResourceNamesTest {

    /**
     * The lookbehind rejects a word character or dot before R, so android.R.id.x and fooR.id.x are
     * skipped. Group 1 is the lower-case type and group 2 is the name.
     */
    private static final Pattern NAME = Pattern.compile("(?<![\\w.])R\\.([a-z]+)\\.(\\w+)");

    @Test
    public void everyResourceNameInTheSourcesExists() throws IOException {
        // The TreeSet sorts and deduplicates the report lines, while checked counts every
        // occurrence.
        Set<String> missing = new TreeSet<>();
        int checked = 0;
        for (String root : new String[]{"src/main/java", "stubs"}) {
            // The roots are relative to the working directory, and a missing root is skipped
            // rather than failing.
            if (!Files.isDirectory(Paths.get(root))) {
                continue;
            }
            try (Stream<Path> files = Files.walk(Paths.get(root))) {
                // Casting the stream's iterator method to Iterable lets a for-each loop walk it
                // inside try-with-resources, which closes the walk.
                for (Path file : (Iterable<Path>) files.filter(p -> p.toString().endsWith(".java"))::iterator) {
                    Matcher m = NAME.matcher(new String(Files.readAllBytes(file), StandardCharsets.UTF_8));
                    while (m.find()) {
                        checked++;
                        if (!exists(m.group(1), m.group(2))) {
                            missing.add("R." + m.group(1) + "." + m.group(2) + " (" + file.getFileName() + ")");
                        }
                    }
                }
            }
        }
        // This stops the test passing vacuously when no sources were found, for example from a
        // wrong working directory.
        assertTrue("no resource names found", checked > 0);
        assertTrue("missing resources: " + missing, missing.isEmpty());
    }

    private static boolean exists(String type, String name) {
        try {
            // Each type is a nested class such as R$string, and each name is a public field on it.
            Class.forName(R.class.getName() + "$" + type).getField(name);
            return true;
        } catch (ClassNotFoundException | NoSuchFieldException e) {
            return false;
        }
    }
}
