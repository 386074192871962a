/*
 * Bootstraps the plugin. On enable it loads config, imports legacy player data, builds the
 * SinManager and API and publishes the API. It then wires the sin command and listener, registers
 * the Sinner's Heart recipe and starts a repeating passive task. On disable it withdraws the API,
 * undoes ENVY profiles and unshakable knockback resistance for online players, then saves data.
 * The repeating task reads sins from the shared SinManager to keep SLOTH slowness applied and to
 * show ENVY players the sin of whoever getLookedAtPlayer finds in their view.
 */
package dev.norsadex.sinssmp;

import dev.norsadex.sinssmp.api.SinsSmpProvider;
import dev.norsadex.sinssmp.command.SinCommand;
import dev.norsadex.sinssmp.listener.SinListener;
import dev.norsadex.sinssmp.sin.SinManager;
import dev.norsadex.sinssmp.sin.SinType;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;

public class SinsSmpPlugin extends JavaPlugin {

    private SinManager sinManager;
    private SinCommand sinCommand;
    private SinsSmpApiImpl api;

    @Override
    public void onEnable() {
        // Runs first so the migration flag read next has its defaults on disk.
        saveDefaultConfig();
        migrateLegacyData();
        // Built after the migration step, so a copied player_data.json already exists when the
        // manager is created.
        sinManager = new SinManager(this);
        api = new SinsSmpApiImpl(this);
        // Published only once the manager exists, because every API sin call goes straight through
        // getSinManager().
        SinsSmpProvider.register(api);

        sinCommand = new SinCommand(this);
        getCommand("sin").setExecutor(sinCommand);
        getCommand("sin").setTabCompleter(sinCommand);

        getServer().getPluginManager().registerEvents(new SinListener(this), this);
        
        registerRerollRecipe();
        startPassiveScheduler();
        
        getLogger().info("Sins SMP has been successfully enabled!");
    }

    @Override
    public void onDisable() {
        // Withdrawn first, so other plugins see the API as unavailable while state is torn down.
        SinsSmpProvider.unregister();
        // Restore ENVY profiles still held in memory for online players.
        if (sinManager != null) for (java.util.UUID envyUUID : new java.util.ArrayList<>(sinManager.getSavedProfiles().keySet())) {
            org.bukkit.entity.Player player = org.bukkit.Bukkit.getPlayer(envyUUID);
            if (player != null && player.isOnline()) {
                var saved = sinManager.getSavedProfiles().remove(envyUUID);
                if (saved != null) saved.restore(player);
            }
        }
        // Reset knockback resistance for online players with unshakable active.
        if (sinManager != null) for (java.util.UUID unshakableUUID : sinManager.getActiveUnshakable()) {
            org.bukkit.entity.Player player = org.bukkit.Bukkit.getPlayer(unshakableUUID);
            if (player != null && player.isOnline()) {
                // Resets base knockback resistance to 0.0 only for unshakable players who are
                // online.
                player.getAttribute(org.bukkit.attribute.Attribute.KNOCKBACK_RESISTANCE).setBaseValue(0.0);
            }
        }
        if (sinManager != null) {
            // Saved last, after restored ENVY profiles have left the saved-profile map.
            sinManager.saveData();
        }
        getLogger().info("Sins SMP has been disabled.");
    }

    public SinManager getSinManager() {
        return sinManager;
    }

    public SinCommand getSinCommand() {
        return sinCommand;
    }

    public SinsSmpApiImpl getApi() {
        return api;
    }

    /** Copies player data from the old "SevenSins" data folder if none exists here yet. */
    private void migrateLegacyData() {
        // Migration runs unless the config sets this flag to false.
        if (!getConfig().getBoolean("migrate-from-sevensins", true)) return;
        java.io.File target = new java.io.File(getDataFolder(), "player_data.json");
        // An existing data file is never overwritten, so the copy happens at most once.
        if (target.exists()) return;
        // Looks in a sibling folder under the parent of this plugin's data folder.
        java.io.File legacy = new java.io.File(getDataFolder().getParentFile(), "SevenSins/player_data.json");
        if (!legacy.exists()) return;
        try {
            getDataFolder().mkdirs();
            java.nio.file.Files.copy(legacy.toPath(), target.toPath());
            getLogger().info("Imported player sins from the old SevenSins data folder.");
        } catch (java.io.IOException e) {
            getLogger().warning("Could not import SevenSins player data: " + e.getMessage());
        }
    }

    public static ItemStack createSinnersHeart() {
        ItemStack heart = new ItemStack(Material.NETHER_STAR);
        org.bukkit.inventory.meta.ItemMeta meta = heart.getItemMeta();
        // Without meta, the plain nether star is returned with no name or lore.
        if (meta != null) {
            meta.setDisplayName(ChatColor.LIGHT_PURPLE.toString() + ChatColor.BOLD + "Sinner's Heart");
            java.util.List<String> lore = new java.util.ArrayList<>();
            lore.add(ChatColor.GRAY + "Consume this dark artifact to reroll your sin.");
            lore.add(ChatColor.DARK_GRAY + "Right-click to use.");
            meta.setLore(lore);
            heart.setItemMeta(meta);
        }
        return heart;
    }

    private void registerRerollRecipe() {
        ItemStack heart = createSinnersHeart();
        org.bukkit.NamespacedKey key = new org.bukkit.NamespacedKey(this, "sinners_heart");
        org.bukkit.inventory.ShapedRecipe recipe = new org.bukkit.inventory.ShapedRecipe(key, heart);

        java.util.List<String> shapeLines = getConfig().getStringList("recipe.shape");
        // A missing or empty list falls back to the built-in 3x3 pattern. A configured shape needs
        // at least three rows, and rows past the third are ignored.
        if (shapeLines.isEmpty()) {
            shapeLines = java.util.Arrays.asList("GRG", "RNR", "GRG");
        }
        recipe.shape(shapeLines.get(0), shapeLines.get(1), shapeLines.get(2));

        // Material.valueOf throws IllegalArgumentException for a name that is not an exact enum
        // constant, and that exception propagates out of onEnable.
        Material g = Material.valueOf(getConfig().getString("recipe.ingredients.G", "GOLD_INGOT"));
        Material r = Material.valueOf(getConfig().getString("recipe.ingredients.R", "REDSTONE"));
        Material n = Material.valueOf(getConfig().getString("recipe.ingredients.N", "NETHER_STAR"));

        // setIngredient rejects a letter absent from the shape, so a custom shape must contain
        // each of G, R and N.
        recipe.setIngredient('G', g);
        recipe.setIngredient('R', r);
        recipe.setIngredient('N', n);

        org.bukkit.Bukkit.addRecipe(recipe);
    }

    private void startPassiveScheduler() {
        // Starts with no delay and repeats every 5 ticks on the main thread, so Bukkit player
        // calls are allowed inside.
        new org.bukkit.scheduler.BukkitRunnable() {
            @Override
            public void run() {
                for (org.bukkit.entity.Player player : org.bukkit.Bukkit.getOnlinePlayers()) {
                    SinType sin = sinManager.getSin(player.getUniqueId());
                    if (sin == null) continue;

                    // SLOTH slowness — reapplied whenever it is missing
                    if (sin == SinType.SLOTH && !player.hasPotionEffect(org.bukkit.potion.PotionEffectType.SLOWNESS)) {
                        // Gives 100 ticks of Slowness I, ambient and without particles. Because
                        // the task runs every 5 ticks, a lapsed or removed effect returns within
                        // at most 5 ticks.
                        player.addPotionEffect(new org.bukkit.potion.PotionEffect(
                            org.bukkit.potion.PotionEffectType.SLOWNESS, 100, 0, true, false));
                    }
                    
                    // ENVY scanner
                    if (sin == SinType.ENVY) {
                        // Uses a 20-block reach and refreshes the action bar on every run while a
                        // target stays in view.
                        org.bukkit.entity.Player lookedAt = getLookedAtPlayer(player, 20.0);
                        if (lookedAt != null) {
                            SinType targetSin = sinManager.getSin(lookedAt.getUniqueId());
                            // The &7 code here is translated together with the rest of the message
                            // below.
                            String targetSinName = targetSin != null ? targetSin.getDisplayName() : "&7None";
                            String msg = org.bukkit.ChatColor.translateAlternateColorCodes('&', "&a" + lookedAt.getName() + " &7has the Sin of: " + targetSinName);
                            player.spigot().sendMessage(
                                net.md_5.bungee.api.ChatMessageType.ACTION_BAR,
                                net.md_5.bungee.api.chat.TextComponent.fromLegacyText(msg)
                            );
                        }
                    }
                }
            }
        }.runTaskTimer(this, 0L, 5L);
    }

    /**
     * Returns the other player in the same world, within maxDist of the eye, whose aim point lies
     * closest to the view line. Returns null when no player falls inside the cone.
     */
    public org.bukkit.entity.Player getLookedAtPlayer(org.bukkit.entity.Player player, double maxDist) {
        org.bukkit.Location eye = player.getEyeLocation();
        org.bukkit.util.Vector direction = eye.getDirection().normalize();
        org.bukkit.entity.Player best = null;
        // A target needs a dot product above this value. One 10 blocks ahead and 1 to the side
        // gives 10/sqrt(101), about 0.995, and qualifies; at 3 to the side it gives 10/sqrt(109),
        // about 0.958, and is rejected.
        double bestDot = 0.98; // ~11° cone

        for (org.bukkit.entity.Player other : org.bukkit.Bukkit.getOnlinePlayers()) {
            if (other.equals(player) || !other.getWorld().equals(player.getWorld())) continue;
            // Aims at a point one block above the target's feet, measured from the viewer's eye.
            org.bukkit.util.Vector toOther = other.getLocation().add(0, 1, 0).toVector().subtract(eye.toVector());
            double dist = toOther.length();
            if (dist > maxDist) continue;
            toOther.normalize();
            double dot = direction.dot(toOther);
            // Raising bestDot keeps the most centred target, not the nearest one.
            if (dot > bestDot) {
                bestDot = dot;
                best = other;
            }
        }
        return best;
    }
}
