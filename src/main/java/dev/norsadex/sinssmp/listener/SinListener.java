/*
 * Handles joins and right clicks on behalf of SinManager. A joining player gets any saved ENVY
 * names back and, only if sinless, a random sin with a message. Right-clicking a Sinner's Heart
 * uses one up and rerolls to a different sin.
 */
package dev.norsadex.sinssmp.listener;

import dev.norsadex.sinssmp.SinsSmpPlugin;
import dev.norsadex.sinssmp.sin.SinManager;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.*;
import org.bukkit.inventory.ItemStack;

/** Gives joining players a sin and lets a Sinner's Heart reroll it. */
public class SinListener implements Listener {

    private final SinsSmpPlugin plugin;

    public SinListener(SinsSmpPlugin plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onJoin(PlayerJoinEvent event) {
        Player player = event.getPlayer();
        SinManager sinManager = plugin.getSinManager();
        // Restoring first undoes a mimic that was still running when the player left.
        sinManager.restoreProfile(player);
        // Returning players keep their sin and get no message.
        if (!sinManager.hasSin(player.getUniqueId())) {
            sinManager.rerollSin(player.getUniqueId());
            tellSin(player, "You carry the Sin of ");
        }
    }

    @EventHandler
    public void onInteract(PlayerInteractEvent event) {
        if (event.getAction() != Action.RIGHT_CLICK_AIR && event.getAction() != Action.RIGHT_CLICK_BLOCK) return;
        ItemStack item = event.getItem();
        // The item is compared with a fresh heart by type and meta, so stack size doesn't matter.
        if (item == null || !item.isSimilar(SinsSmpPlugin.createSinnersHeart())) return;
        event.setCancelled(true);
        Player player = event.getPlayer();
        item.setAmount(item.getAmount() - 1);
        // A stack of one drops to zero, and the hand is emptied with null.
        player.setItemInHand(item.getAmount() > 0 ? item : null);
        plugin.getSinManager().rerollSin(player.getUniqueId());
        tellSin(player, "The Sinner's Heart gives you the Sin of ");
    }

    private void tellSin(Player player, String text) {
        // Both callers reroll first, so getSin is not null here.
        String sin = plugin.getSinManager().getSin(player.getUniqueId()).getDisplayName();
        player.sendMessage(ChatColor.translateAlternateColorCodes('&', "&7" + text + sin));
    }
}
