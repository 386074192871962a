// Bukkit stand-in.
package org.bukkit.scheduler;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

public abstract class BukkitRunnable implements Runnable {
    /** The tick it is due at, and the ticks between runs (0: runs once). */
    public long due, period;

    public void runTaskTimer(Plugin plugin, long delay, long period) { this.period = period; runTaskLater(plugin, delay); }
    public void runTaskLater(Plugin plugin, long delay) { due = Bukkit.getServer().ticks + delay; Bukkit.getServer().tasks.add(this); }
}
