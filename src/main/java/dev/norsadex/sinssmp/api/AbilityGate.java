package dev.norsadex.sinssmp.api;

import dev.norsadex.sinssmp.sin.SinType;

import org.bukkit.entity.Player;

/**
 * Cross-plugin veto over sin ability triggers.
 */
@FunctionalInterface
public interface AbilityGate {

    /**
     * Decide whether the player may use this ability. Only the first denying
     * gate's result is returned.
     */
    GateResult check(Player player, SinType sin, AbilityKind kind);
}
