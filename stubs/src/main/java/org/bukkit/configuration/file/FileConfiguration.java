// Bukkit stand-in.
package org.bukkit.configuration.file;

import java.io.*;
import java.util.*;
import org.yaml.snakeyaml.Yaml;

public class FileConfiguration {
	private Object root;

	public FileConfiguration(File file) {
		try (Reader reader = new FileReader(file)) {
			root = new Yaml().load(reader);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	private Object get(String path) {
		Object value = root;
		for (String key : path.split("\\.")) value = value instanceof Map<?, ?> map ? map.get(key) : null;
		return value;
	}

	public boolean getBoolean(String path, boolean def) { return get(path) instanceof Boolean value ? value : def; }
	public String getString(String path, String def) { return Objects.toString(get(path), def); }
	/**
	 * Returns the YAML list unchanged, so non-string items stay as they are; Bukkit turns them
	 * into strings.
	 */
	@SuppressWarnings("unchecked")
	public List<String> getStringList(String path) { return get(path) instanceof List<?> list ? (List<String>) list : new ArrayList<>(); }
}
