package dev.norsadex.sinssmp.sin;

import org.bukkit.potion.PotionEffectType;

public enum SinType {
    PRIDE("&6Pride", PotionEffectType.RESISTANCE),
    GREED("&eGreed", PotionEffectType.HASTE),
    LUST("&dLust", PotionEffectType.SPEED),
    ENVY("&aEnvy", PotionEffectType.INVISIBILITY),
    GLUTTONY("&2Gluttony", PotionEffectType.ABSORPTION),
    WRATH("&cWrath", PotionEffectType.STRENGTH),
    SLOTH("&bSloth", PotionEffectType.REGENERATION);

    private final String displayName;
    private final PotionEffectType effect;

    SinType(String displayName, PotionEffectType effect) {
        this.displayName = displayName;
        this.effect = effect;
    }

    public String getDisplayName() {
        return displayName;
    }

    public PotionEffectType getEffect() {
        return effect;
    }
}
