// Bukkit stand-in.
package org.bukkit.inventory;

import java.util.*;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;

public class ShapedRecipe {
	public final ItemStack result;
	public final Map<Character, Material> ingredients = new HashMap<>();
	public String[] rows;

	/**
	 * Drops the key, which Bukkit keeps.
	 */
	public ShapedRecipe(NamespacedKey key, ItemStack result) { this.result = result; }
	public void shape(String... rows) { this.rows = rows; }
	public void setIngredient(char key, Material material) { ingredients.put(key, material); }
}
