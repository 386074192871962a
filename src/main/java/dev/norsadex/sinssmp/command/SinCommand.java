/*
 * Runs /sin for players: with no argument it reports the sender's sin, "active" or "ultimate" goes
 * through trigger, and any other first argument returns false so the server prints the usage.
 * trigger checks three things in order: that the player has a sin, that the plugin API's gate
 * allows the use, and that the per-player, per-kind cooldown held in memory has passed. It starts
 * the cooldown only once the ability has worked. Ultimates vary by sin, and their timed undo steps
 * run later through one-shot scheduler tasks.
 */
package dev.norsadex.sinssmp.command;

import dev.norsadex.sinssmp.SinsSmpPlugin;
import dev.norsadex.sinssmp.api.AbilityKind;
import dev.norsadex.sinssmp.api.GateResult;
import dev.norsadex.sinssmp.sin.SinManager;
import dev.norsadex.sinssmp.sin.SinType;

import java.util.*;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.attribute.Attribute;
import org.bukkit.command.*;
import org.bukkit.entity.Player;
import org.bukkit.potion.PotionEffect;
import org.bukkit.scheduler.BukkitRunnable;

/** /sin: tells a player's sin and uses its active and ultimate abilities. */
public class SinCommand implements CommandExecutor, TabCompleter {

    private final SinsSmpPlugin plugin;
    /**
     * The key is the player's UUID, a colon and the kind name, such as "<uuid>:ULTIMATE". The
     * value is the epoch millisecond at which that ability is ready again, and entries are only
     * ever overwritten, never removed.
     */
    private final Map<String, Long> cooldowns = new HashMap<>();

    public SinCommand(SinsSmpPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Non-player senders still get true, so no usage line follows the error.
        if (!(sender instanceof Player player)) {
            sender.sendMessage(ChatColor.RED + "Only players can use this command.");
        } else if (args.length == 0) {
            // A null sin prints "none"; otherwise the & codes in the display name become colours.
            SinType sin = plugin.getSinManager().getSin(player.getUniqueId());
            player.sendMessage(ChatColor.translateAlternateColorCodes('&', "&7Your sin: " + (sin == null ? "none" : sin.getDisplayName())));
        } else if (args[0].equalsIgnoreCase("active")) {
            triggerActive(player);
        } else if (args[0].equalsIgnoreCase("ultimate")) {
            triggerUltimate(player);
        } else {
            return false;
        }
        return true;
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
        List<String> completions = new ArrayList<>(List.of("active", "ultimate"));
        // Only a lone first argument is completed, by case-sensitive prefix. "u" leaves
        // ["ultimate"] and an empty word leaves both, while no arguments or several leave an empty
        // list.
        completions.removeIf(sub -> args.length != 1 || !sub.startsWith(args[0]));
        return completions;
    }

    public void triggerActive(Player player) {
        trigger(player, AbilityKind.ACTIVE);
    }

    public void triggerUltimate(Player player) {
        trigger(player, AbilityKind.ULTIMATE);
    }

    private void trigger(Player player, AbilityKind kind) {
        SinType sin = plugin.getSinManager().getSin(player.getUniqueId());
        if (sin == null) {
            player.sendMessage(ChatColor.RED + "You have no sin.");
            return;
        }
        GateResult gate = plugin.getApi().checkAbility(player, kind);
        // The gate is asked before the cooldown is checked, and a deny with a null message refuses
        // silently.
        if (!gate.allowed()) {
            if (gate.denyMessage() != null) player.sendMessage(gate.denyMessage());
            return;
        }
        String key = player.getUniqueId() + ":" + kind;
        // This is zero or negative when ready; a missing key counts as 0, giving minus the current
        // time.
        long left = cooldowns.getOrDefault(key, 0L) - System.currentTimeMillis();
        if (left > 0) {
            // Rounds up to whole seconds: 29001 ms left gives (29001 + 999) / 1000 = 30.
            player.sendMessage(ChatColor.RED + "Ready again in " + (left + 999) / 1000 + " seconds.");
            return;
        }
        boolean active = kind == AbilityKind.ACTIVE;
        if (active) {
            // 200 ticks is 10 seconds at 20 ticks a second, at amplifier 0 (level I).
            player.addPotionEffect(new PotionEffect(sin.getEffect(), 200, 0));
        } else if (!useUltimate(player, sin)) {
            return;
        }
        // The cooldown is 30 s for active and 120 s for ultimate, counted from now.
        cooldowns.put(key, System.currentTimeMillis() + (active ? 30_000L : 120_000L));
        player.sendMessage(ChatColor.GREEN + "You used your " + kind.name().toLowerCase() + " ability.");
    }

    /**
     * Returns false only when ENVY has no target; every other sin succeeds.
     */
    private boolean useUltimate(Player player, SinType sin) {
        SinManager sinManager = plugin.getSinManager();
        UUID id = player.getUniqueId();
        if (sin == SinType.ENVY) {
            Player target = plugin.getLookedAtPlayer(player, 20.0);
            if (target == null) {
                player.sendMessage(ChatColor.RED + "Look at a player to mimic them.");
                return false;
            }
            // The player's own names are saved first so restoreProfile can bring them back. Within
            // one run, the 120 s cooldown outlasts the 60 s mimic, so the old profile is restored
            // before a new save can replace it.
            sinManager.getSavedProfiles().put(id, SinManager.SavedProfile.of(player));
            player.setDisplayName(target.getDisplayName());
            player.setPlayerListName(target.getPlayerListName());
            // After 1200 ticks (60 s) the names come back only if the player is online. Otherwise
            // the saved profile stays, and SinListener restores it on the next join.
            later(1200, () -> Optional.ofNullable(Bukkit.getPlayer(id)).ifPresent(sinManager::restoreProfile));
        } else if (sin == SinType.SLOTH) {
            sinManager.getActiveUnshakable().add(id);
            // Gives full knockback resistance for 400 ticks (20 s), while the UUID sits in
            // activeUnshakable.
            player.getAttribute(Attribute.KNOCKBACK_RESISTANCE).setBaseValue(1.0);
            later(400, () -> {
                sinManager.getActiveUnshakable().remove(id);
                Player online = Bukkit.getPlayer(id);
                // An offline player is only removed from the set; the attribute reset is skipped.
                if (online != null) online.getAttribute(Attribute.KNOCKBACK_RESISTANCE).setBaseValue(0.0);
            });
        } else {
            // Other sins get their effect at amplifier 1 (level II) for 400 ticks; for WRATH that
            // is Strength II for 20 s.
            player.addPotionEffect(new PotionEffect(sin.getEffect(), 400, 1));
        }
        return true;
    }

    /**
     * Runs the task once on the server thread after the given number of ticks.
     */
    private void later(long ticks, Runnable task) {
        new BukkitRunnable() {
            @Override
            public void run() {
                task.run();
            }
        }.runTaskLater(plugin, ticks);
    }
}
