// Bukkit stand-in.
package org.bukkit;

import java.util.*;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ShapedRecipe;

public final class Bukkit {
	private static Server server;

	public static Server getServer() { return server; }
	public static void setServer(Server server) { Bukkit.server = server; }
	public static Player getPlayer(UUID id) { return server.players.values().stream().filter(p -> p.getUniqueId().equals(id)).findAny().orElse(null); }
	public static Collection<? extends Player> getOnlinePlayers() { return new ArrayList<>(server.players.values()); }
	public static void addRecipe(ShapedRecipe recipe) { server.recipes.add(recipe); }
	/**
	 * Returns the Server itself, unlike Bukkit's separate PluginManager.
	 */
	public static Server getPluginManager() { return server.getPluginManager(); }
}
