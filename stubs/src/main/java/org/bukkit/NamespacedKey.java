// Bukkit stand-in.
package org.bukkit;

import org.bukkit.plugin.Plugin;

/**
 * No key format check here, unlike Bukkit.
 */
public record NamespacedKey(Plugin plugin, String key) {
}
