// Bukkit stand-in for Server and PluginManager, and the host that loads the plug-in and runs input lines.
package org.bukkit;

import java.io.File;
import java.lang.reflect.Method;
import java.util.*;
import org.bukkit.command.Command;
import org.bukkit.entity.Player;
import org.bukkit.event.*;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.*;
import org.bukkit.inventory.ShapedRecipe;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.util.Vector;
import org.yaml.snakeyaml.Yaml;

public class Server {
	public final File folder;
	public final Map<String, Player> players = new LinkedHashMap<>();
	public final Map<String, Command> commands = new HashMap<>();
	public final List<BukkitRunnable> tasks = new ArrayList<>();
	public long ticks;
	public JavaPlugin plugin;
	public List<String> completions;
	public final List<ShapedRecipe> recipes = new ArrayList<>();
	private final List<Listener> listeners = new ArrayList<>();
	private int joins;

	public Server(File folder) { this.folder = folder; }
	public Server getPluginManager() { return this; }
	/**
	 * The plugin argument is ignored, so a disabled plugin's listeners still get events; Bukkit
	 * unregisters them on disable.
	 */
	public void registerEvents(Listener listener, Plugin plugin) { listeners.add(listener); }

	public void callEvent(Event event) {
		for (Listener listener : listeners) for (Method method : listener.getClass().getMethods()) {
			// Only the first parameter type is checked, and priority and ignoreCancelled are
			// ignored, though Bukkit honours both.
			if (!method.isAnnotationPresent(EventHandler.class) || !method.getParameterTypes()[0].isInstance(event)) continue;
			try {
				method.setAccessible(true);
				method.invoke(listener, event);
			} catch (ReflectiveOperationException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	@SuppressWarnings("unchecked")
	public void load() throws ReflectiveOperationException {
		Map<String, Object> yml = new Yaml().load(getClass().getResourceAsStream("/plugin.yml"));
		((Map<String, Map<String, String>>) yml.get("commands")).forEach((name, command) -> commands.put(name, new Command(name, command.get("usage"))));
		Bukkit.setServer(this);
		plugin = (JavaPlugin) Class.forName((String) yml.get("main")).getDeclaredConstructor().newInstance();
		plugin.name = (String) yml.get("name");
		plugin.enabled = true;
		plugin.onEnable();
	}

	public void stop() {
		plugin.enabled = false;
		plugin.onDisable();
		tasks.clear();
	}

	public void run(String line) {
		String[] words = line.split(" ");
		Player player = players.get(words[0]);
		switch (words[0].equals("tick") ? "tick" : words[1]) {
			case "tick" -> { for (int i = Integer.parseInt(words[1]); i > 0; i--) tick(); }
			case "join" -> {
				UUID id = UUID.nameUUIDFromBytes(("OfflinePlayer:" + words[0]).getBytes());
				players.put(words[0], player = new Player(id, words[0], new Location(new Vector(3 * joins++, 64, 0))));
				callEvent(new PlayerJoinEvent(player));
			}
			case "quit" -> players.remove(words[0]);
			case "look" -> player.location.setDirection(players.get(words[2]).getLocation().add(0, 1, 0).toVector().subtract(player.getEyeLocation().toVector()));
			case "craft" -> craft(player, line.substring(line.indexOf(" craft") + 6));
			case "use" -> callEvent(new PlayerInteractEvent(player, Action.RIGHT_CLICK_AIR, player.getItemInHand()));
			default -> {
				boolean tab = words[1].equals("tab");
				Command command = commands.get(words[tab ? 2 : 1].substring(1));
				String[] args = Arrays.copyOfRange(words, tab ? 3 : 2, words.length);
				if (tab) System.out.println("[" + words[0] + " tab] " + (completions = command.completer.onTabComplete(player, command, command.getName(), args)));
				else if (!command.executor.onCommand(player, command, command.getName(), args)) player.sendMessage(command.usage.replace("<command>", command.getName()));
			}
		}
	}

	private void tick() {
		ticks++;
		for (BukkitRunnable task : new ArrayList<>(tasks)) {
			if (task.due > ticks) continue;
			if (task.period > 0) task.due += task.period;
			else tasks.remove(task);
			task.run();
		}
	}

	private void craft(Player player, String grid) {
		for (ShapedRecipe recipe : recipes) {
			String wanted = "";
			for (char key : String.join("", recipe.rows).toCharArray()) wanted += " " + Objects.toString(recipe.ingredients.get(key), "AIR");
			if (wanted.equals(grid)) player.setItemInHand(recipe.result.clone());
		}
	}

	public static void main(String[] args) throws Exception {
		Server server = new Server(new File(args.length > 0 ? args[0] : "server"));
		server.load();
		Scanner in = new Scanner(System.in);
		for (String line; in.hasNextLine() && !(line = in.nextLine()).equals("stop"); ) {
			try {
				server.run(line);
			} catch (RuntimeException e) {
				System.out.println(e);
			}
		}
		server.stop();
	}
}
