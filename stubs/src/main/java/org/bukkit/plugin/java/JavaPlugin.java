// Bukkit stand-in; the stand-in Server sets the public fields.
package org.bukkit.plugin.java;

import java.io.*;
import java.nio.file.Files;
import java.util.logging.Logger;
import org.bukkit.*;
import org.bukkit.command.Command;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.Plugin;

public abstract class JavaPlugin implements Plugin {
	public String name;
	public boolean enabled;
	private FileConfiguration config;

	public abstract void onEnable();
	public abstract void onDisable();
	public String getName() { return name; }
	public boolean isEnabled() { return enabled; }
	public File getDataFolder() { return new File(getServer().folder, "plugins/" + name); }
	/**
	 * Plain named Logger here; Bukkit returns a PluginLogger prefixing messages with the plugin
	 * name.
	 */
	public Logger getLogger() { return Logger.getLogger(name); }
	public Server getServer() { return Bukkit.getServer(); }
	public Command getCommand(String name) { return getServer().commands.get(name); }

	public FileConfiguration getConfig() {
		if (config == null) config = new FileConfiguration(new File(getDataFolder(), "config.yml"));
		return config;
	}

	public void saveDefaultConfig() {
		File file = new File(getDataFolder(), "config.yml");
		file.getParentFile().mkdirs();
		try {
			// A missing config.yml resource throws NullPointerException here, where Bukkit throws
			// IllegalArgumentException.
			if (!file.exists()) Files.copy(getClass().getResourceAsStream("/config.yml"), file.toPath());
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
