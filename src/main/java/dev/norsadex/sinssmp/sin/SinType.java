/*
 * Lists the seven sins, each with an &-coded display name and the potion effect that its active
 * and most ultimates give. rerollSin draws from values().
 */
package dev.norsadex.sinssmp.sin;

import static org.bukkit.potion.PotionEffectType.*;

import org.bukkit.potion.PotionEffectType;

public enum SinType {
    PRIDE("&6Pride", RESISTANCE),
    GREED("&eGreed", HASTE),
    LUST("&dLust", SPEED),
    ENVY("&aEnvy", INVISIBILITY),
    GLUTTONY("&2Gluttony", ABSORPTION),
    WRATH("&cWrath", STRENGTH),
    SLOTH("&bSloth", REGENERATION);

    /**
     * Starts with a two-character & colour code.
     */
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
