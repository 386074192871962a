/*
 * Implements the public API by passing sin reads, writes and rerolls to the plugin's SinManager
 * and ability triggers to the sin command. It also keeps its own registry of ability gates for
 * each owning plugin, which checkAbility consults and prunes.
 */
package dev.norsadex.sinssmp;

import dev.norsadex.sinssmp.api.AbilityGate;
import dev.norsadex.sinssmp.api.AbilityKind;
import dev.norsadex.sinssmp.api.GateResult;
import dev.norsadex.sinssmp.api.SinsSmpApi;
import dev.norsadex.sinssmp.sin.SinType;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.Plugin;

/** Wires {@link SinsSmpApi} onto this plugin's managers. */
public class SinsSmpApiImpl implements SinsSmpApi {

    private final SinsSmpPlugin plugin;
    /**
     * Maps each owner plugin to its gates. Owners stay in first-registration order and each list
     * keeps add order, which fixes the order in which checkAbility asks them.
     */
    private final Map<Plugin, List<AbilityGate>> gates = new LinkedHashMap<>();

    public SinsSmpApiImpl(SinsSmpPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public SinType getSin(UUID playerId) {
        return plugin.getSinManager().getSin(playerId);
    }

    @Override
    public void setSin(UUID playerId, SinType sin) {
        plugin.getSinManager().setSin(playerId, sin);
    }

    @Override
    public boolean hasSin(UUID playerId) {
        return plugin.getSinManager().hasSin(playerId);
    }

    @Override
    public void rerollSin(UUID playerId) {
        plugin.getSinManager().rerollSin(playerId);
    }

    @Override
    public void triggerAbility(Player player, AbilityKind kind) {
        // ACTIVE, and any other kind that is not ULTIMATE, goes to the active trigger.
        if (kind == AbilityKind.ULTIMATE) {
            plugin.getSinCommand().triggerUltimate(player);
        } else {
            plugin.getSinCommand().triggerActive(player);
        }
    }

    @Override
    public GateResult checkAbility(Player player, AbilityKind kind) {
        SinType sin = getSin(player.getUniqueId());
        // A player without a sin is allowed without asking any gate.
        if (sin == null) {
            return GateResult.allow();
        }
        // An explicit iterator lets disabled owners be removed during the loop without a
        // ConcurrentModificationException.
        for (Iterator<Map.Entry<Plugin, List<AbilityGate>>> it = gates.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry<Plugin, List<AbilityGate>> entry = it.next();
            if (!entry.getKey().isEnabled()) {
                // Reap gates left behind by a disabled plugin.
                it.remove();
                continue;
            }
            for (AbilityGate gate : entry.getValue()) {
                GateResult result;
                try {
                    result = gate.check(player, sin, kind);
                } catch (Exception e) {
                    plugin.getLogger().warning("Ability gate from "
                            + entry.getKey().getName() + " threw: " + e);
                    // A gate that throws counts as no objection, and the remaining gates are still
                    // asked.
                    continue;
                }
                // A null result counts as allow. The first deny wins, so when two owners deny, the
                // earlier-registered owner's message is returned.
                if (result != null && !result.allowed()) {
                    return result;
                }
            }
        }
        return GateResult.allow();
    }

    @Override
    public void registerAbilityGate(Plugin owner, AbilityGate gate) {
        // Registering again for the same owner appends to its list, so a duplicate gate is asked
        // twice.
        gates.computeIfAbsent(owner, k -> new ArrayList<>()).add(gate);
    }

    @Override
    public void unregisterAbilityGates(Plugin owner) {
        gates.remove(owner);
    }

    @Override
    public ItemStack createSinnersHeart() {
        return SinsSmpPlugin.createSinnersHeart();
    }
}
