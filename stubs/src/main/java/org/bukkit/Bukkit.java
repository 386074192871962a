// Bukkit stand-in.
package org.bukkit;

import java.util.*;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ShapedRecipe;
import org.bukkit.plugin.PluginManager;

public final class Bukkit {
    private static Server server;

    public static Server getServer() { return server; }
    public static void setServer(Server server) { Bukkit.server = server; }
    public static Player getPlayer(UUID id) { return server.getPlayer(id); }
    public static Collection<? extends Player> getOnlinePlayers() { return server.getOnlinePlayers(); }
    public static void addRecipe(ShapedRecipe recipe) { server.addRecipe(recipe); }
    public static PluginManager getPluginManager() { return server.getPluginManager(); }
}
