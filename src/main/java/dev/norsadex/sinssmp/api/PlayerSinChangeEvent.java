package dev.norsadex.sinssmp.api;

import dev.norsadex.sinssmp.sin.SinType;

import java.util.UUID;

import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

/** Fired whenever a player's sin changes. */
public class PlayerSinChangeEvent extends Event {
    private static final HandlerList HANDLERS = new HandlerList();

    private final UUID playerId;
    private final SinType previousSin;
    private final SinType newSin;

    /**
     * Either sin may be null: previous when none was assigned, new when it was cleared.
     */
    public PlayerSinChangeEvent(UUID playerId, SinType previousSin, SinType newSin) {
        this.playerId = playerId;
        this.previousSin = previousSin;
        this.newSin = newSin;
    }

    /** The affected player. */
    public UUID getPlayerId() {
        return playerId;
    }

    /** The sin before the change, or {@code null} if the player had none. */
    public SinType getPreviousSin() {
        return previousSin;
    }

    /** The sin after the change, or {@code null} if the sin was cleared. */
    public SinType getNewSin() {
        return newSin;
    }

    @Override
    public HandlerList getHandlers() {
        // Bukkit requires each event class to expose the same HandlerList both from the instance
        // and from a static getHandlerList.
        return HANDLERS;
    }

    public static HandlerList getHandlerList() {
        return HANDLERS;
    }
}
