// Bukkit stand-in, also for Player.Spigot; what it is told is printed and kept.
package org.bukkit.entity;

import java.util.*;
import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.BaseComponent;
import org.bukkit.*;
import org.bukkit.attribute.*;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.*;

public class Player implements CommandSender {
	public final Location location;
	public final List<String> messages = new ArrayList<>();
	private final UUID id;
	private final String name;
	private final Map<PotionEffectType, PotionEffect> effects = new HashMap<>();
	private final AttributeInstance knockbackResistance = new AttributeInstance();
	private String displayName, playerListName;
	private ItemStack hand;

	public Player(UUID id, String name, Location location) { this.id = id; this.name = displayName = playerListName = name; this.location = location; }

	public UUID getUniqueId() { return id; }
	public String getName() { return name; }
	public boolean isOnline() { return Bukkit.getServer().players.containsValue(this); }
	public String getWorld() { return "world"; }
	public Location getLocation() { return location.clone(); }
	public Location getEyeLocation() { return getLocation().add(0, 1.62, 0); }
	public boolean hasPotionEffect(PotionEffectType type) { return effects.containsKey(type); }
	/**
	 * Effects are kept forever here, while Bukkit counts their duration down.
	 */
	public void addPotionEffect(PotionEffect effect) { effects.put(effect.type(), effect); }
	public PotionEffect getPotionEffect(PotionEffectType type) { return effects.get(type); }
	/**
	 * Returns the one knockback instance for any attribute, even null; Bukkit gives each attribute
	 * its own instance, or null.
	 */
	public AttributeInstance getAttribute(Attribute attribute) { return knockbackResistance; }
	public String getDisplayName() { return displayName; }
	public void setDisplayName(String name) { displayName = name; }
	public String getPlayerListName() { return playerListName; }
	public void setPlayerListName(String name) { playerListName = name; }
	public ItemStack getItemInHand() { return hand; }
	public void setItemInHand(ItemStack item) { hand = item; }
	public void sendMessage(String message) { show(name, message); }
	public Player spigot() { return this; }
	public void sendMessage(ChatMessageType type, BaseComponent... components) { show(name + " action bar", BaseComponent.toPlainText(components)); }

	private void show(String tag, String text) {
		text = ChatColor.stripColor(text);
		System.out.println("[" + tag + "] " + text);
		messages.add(text);
	}
}
