// Bukkit stand-in, also for PluginCommand.
package org.bukkit.command;

public class Command {
	public final String usage;
	public CommandExecutor executor;
	public TabCompleter completer;
	private final String name;

	public Command(String name, String usage) { this.name = name; this.usage = usage; }
	public String getName() { return name; }
	public void setExecutor(CommandExecutor executor) { this.executor = executor; }
	public void setTabCompleter(TabCompleter completer) { this.completer = completer; }
}
