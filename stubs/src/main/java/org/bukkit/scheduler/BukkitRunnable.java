// Bukkit stand-in.
package org.bukkit.scheduler;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

public abstract class BukkitRunnable implements Runnable {
	public long due, period;

	public void runTaskTimer(Plugin plugin, long delay, long period) { this.period = period; runTaskLater(plugin, delay); }
	/**
	 * No already-scheduled check, unlike Bukkit's IllegalStateException.
	 */
	public void runTaskLater(Plugin plugin, long delay) { due = Bukkit.getServer().ticks + delay; Bukkit.getServer().tasks.add(this); }
}
