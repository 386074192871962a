package dev.norsadex.sinssmp.api;

import dev.norsadex.sinssmp.sin.SinType;

import java.util.UUID;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.Plugin;

/** Public API of Sins SMP, obtained through {@link SinsSmpProvider}. */
public interface SinsSmpApi {

    /** The player's current sin, or {@code null} if they have none. */
    SinType getSin(UUID playerId);

    /** Sets a player's sin directly. */
    void setSin(UUID playerId, SinType sin);

    /** Whether the player has been assigned a sin. */
    boolean hasSin(UUID playerId);

    /** Rerolls the player's sin. */
    void rerollSin(UUID playerId);

    /**
     * Triggers one of the player's sin abilities, as the sin command would.
     */
    void triggerAbility(Player player, AbilityKind kind);

    /**
     * Asks every registered {@link AbilityGate} whether the player may use
     * the ability. Returns allowed when no gate objects (or the player has
     * no sin). Does not consume cooldowns.
     */
    GateResult checkAbility(Player player, AbilityKind kind);

    /**
     * Registers a gate that may veto sin ability triggers.
     *
     * @param owner the registering plugin; its gates are auto-removed when it disables
     */
    void registerAbilityGate(Plugin owner, AbilityGate gate);

    /** Removes every gate registered by the given plugin. */
    void unregisterAbilityGates(Plugin owner);

    /** Creates a new Sinner's Heart item. */
    ItemStack createSinnersHeart();
}
