// Bukkit stand-in.
package org.bukkit.plugin;

public interface Plugin {
	boolean isEnabled();

	String getName();
}
