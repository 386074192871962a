// Bukkit stand-in.
package org.bukkit.inventory.meta;

import java.util.*;

public class ItemMeta {
	private String displayName;
	private List<String> lore;

	public ItemMeta(String displayName, List<String> lore) { this.displayName = displayName; this.lore = lore; }

	public void setDisplayName(String displayName) { this.displayName = displayName; }
	/**
	 * Null throws here, while Bukkit's setLore(null) clears the lore.
	 */
	public void setLore(List<String> lore) { this.lore = List.copyOf(lore); }
	@Override
	public ItemMeta clone() { return new ItemMeta(displayName, lore); }
	@Override
	public boolean equals(Object o) { return o instanceof ItemMeta m && Objects.equals(displayName, m.displayName) && Objects.equals(lore, m.lore); }
}
