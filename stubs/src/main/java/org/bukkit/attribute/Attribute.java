// Bukkit stand-in.
package org.bukkit.attribute;

public enum Attribute {
	KNOCKBACK_RESISTANCE
}
