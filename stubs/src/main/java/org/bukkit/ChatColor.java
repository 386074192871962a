// Bukkit stand-in.
package org.bukkit;

public enum ChatColor {
	DARK_GRAY('8'), GRAY('7'), GREEN('a'), RED('c'), LIGHT_PURPLE('d'), BOLD('l');

	private final char code;

	ChatColor(char code) { this.code = code; }

	@Override
	public String toString() { return "\u00a7" + code; }

	public static String translateAlternateColorCodes(char alt, String text) {
		// Keeps the code letter's case, while Bukkit lowercases it.
		return text.replaceAll("\\Q" + alt + "\\E(?=[0-9a-fk-orA-FK-OR])", "\u00a7");
	}

	public static String stripColor(String text) { return text.replaceAll("\u00a7[0-9a-fk-orA-FK-OR]", ""); }
}
