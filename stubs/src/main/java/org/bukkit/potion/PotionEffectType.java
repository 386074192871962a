// Bukkit stand-in.
package org.bukkit.potion;

public enum PotionEffectType {
	SLOWNESS, RESISTANCE, HASTE, SPEED, INVISIBILITY, ABSORPTION, STRENGTH, REGENERATION
}
