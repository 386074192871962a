/*
 * Holds each player's sin and the saved ENVY names in one Data object. Gson reads it from
 * player_data.json when the manager is built, and it is written back only when saveData is called.
 * setSin fires PlayerSinChangeEvent only on an actual change, rerollSin draws a random sin other
 * than the current one, and the unshakable set lives only in memory.
 */
package dev.norsadex.sinssmp.sin;

import com.google.gson.Gson;
import dev.norsadex.sinssmp.SinsSmpPlugin;
import dev.norsadex.sinssmp.api.PlayerSinChangeEvent;

import java.io.*;
import java.nio.file.Files;
import java.util.*;
import java.util.concurrent.ThreadLocalRandom;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

/** Every player's sin, kept in player_data.json. */
public class SinManager {

    /** What an ENVY player looked like before a Mimic. */
    public record SavedProfile(String displayName, String playerListName) {
        public static SavedProfile of(Player player) {
            return new SavedProfile(player.getDisplayName(), player.getPlayerListName());
        }

        public void restore(Player player) {
            player.setDisplayName(displayName);
            player.setPlayerListName(playerListName);
        }
    }

    /**
     * The field names are the JSON keys. Gson builds this class through its no-arg constructor, so
     * a missing key leaves an empty map.
     */
    private static class Data {
        Map<UUID, SinType> sins = new HashMap<>();
        Map<UUID, SavedProfile> profiles = new HashMap<>();
    }

    private static final Gson GSON = new Gson();

    private final SinsSmpPlugin plugin;
    private final File dataFile;
    private final Set<UUID> activeUnshakable = new HashSet<>();
    private Data data = new Data();

    public SinManager(SinsSmpPlugin plugin) {
        this.plugin = plugin;
        this.dataFile = new File(plugin.getDataFolder(), "player_data.json");
        if (!dataFile.exists()) return;
        try (Reader reader = Files.newBufferedReader(dataFile.toPath())) {
            // An empty file gives null and keeps the empty data. Malformed JSON throws a
            // RuntimeException, which is caught below and leaves the data empty.
            Data loaded = GSON.fromJson(reader, Data.class);
            if (loaded != null) data = loaded;
        } catch (IOException | RuntimeException e) {
            plugin.getLogger().warning("Could not read player_data.json: " + e.getMessage());
        }
    }

    public SinType getSin(UUID playerId) {
        return data.sins.get(playerId);
    }

    public boolean hasSin(UUID playerId) {
        return getSin(playerId) != null;
    }

    public void setSin(UUID playerId, SinType sin) {
        // remove and put both return the old value, so previous is the sin before the change, or
        // null.
        SinType previous = sin == null ? data.sins.remove(playerId) : data.sins.put(playerId, sin);
        // Setting PRIDE twice fires one event, from null to PRIDE. Clearing a player who has no
        // sin fires nothing.
        if (previous != sin) {
            Bukkit.getPluginManager().callEvent(new PlayerSinChangeEvent(playerId, previous, sin));
        }
    }

    public void rerollSin(UUID playerId) {
        SinType current = getSin(playerId);
        SinType[] sins = SinType.values();
        SinType next;
        // Draws again while the pick equals the current sin. With seven sins each draw succeeds
        // with chance 6/7, and a sinless player keeps the first draw.
        do {
            next = sins[ThreadLocalRandom.current().nextInt(sins.length)];
        } while (next == current);
        setSin(playerId, next);
    }

    /**
     * Returns the live map, so callers' puts are saved with the rest of the data.
     */
    public Map<UUID, SavedProfile> getSavedProfiles() {
        return data.profiles;
    }

    public void restoreProfile(Player player) {
        // Each profile is removed as it is applied, so it is restored only once.
        SavedProfile saved = data.profiles.remove(player.getUniqueId());
        if (saved != null) saved.restore(player);
    }

    public Set<UUID> getActiveUnshakable() {
        return activeUnshakable;
    }

    public void saveData() {
        // Creates the data folder if needed; the writer replaces any existing file.
        plugin.getDataFolder().mkdirs();
        try (Writer writer = Files.newBufferedWriter(dataFile.toPath())) {
            GSON.toJson(data, writer);
        } catch (IOException e) {
            plugin.getLogger().warning("Could not save player_data.json: " + e.getMessage());
        }
    }
}
