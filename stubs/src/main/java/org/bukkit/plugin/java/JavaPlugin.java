// Bukkit stand-in: the stand-in Server sets the public fields when it loads the plug-in.
package org.bukkit.plugin.java;

import java.io.*;
import java.nio.file.Files;
import java.util.logging.Logger;
import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.Plugin;

public abstract class JavaPlugin implements Plugin {
    public Server server;
    public String name;
    public boolean enabled;
    private FileConfiguration config;

    public abstract void onEnable();
    public abstract void onDisable();
    public String getName() { return name; }
    public boolean isEnabled() { return enabled; }
    public File getDataFolder() { return new File(server.folder, "plugins/" + name); }
    public Logger getLogger() { return Logger.getLogger(name); }
    public Server getServer() { return server; }
    public PluginCommand getCommand(String name) { return server.commands.get(name); }

    public FileConfiguration getConfig() {
        if (config == null) config = new FileConfiguration(new File(getDataFolder(), "config.yml"));
        return config;
    }

    public void saveDefaultConfig() {
        File file = new File(getDataFolder(), "config.yml");
        file.getParentFile().mkdirs();
        try (InputStream in = getClass().getResourceAsStream("/config.yml")) {
            if (!file.exists()) Files.copy(in, file.toPath());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
