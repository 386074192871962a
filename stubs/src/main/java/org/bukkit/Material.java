// Bukkit stand-in.
package org.bukkit;

public enum Material {
	NETHER_STAR, GOLD_INGOT, REDSTONE
}
