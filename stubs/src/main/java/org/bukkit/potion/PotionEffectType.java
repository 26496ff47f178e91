// Stand-in for the Bukkit API's PotionEffectType (org.bukkit.potion.PotionEffectType).
package org.bukkit.potion;

/**
 * Only FAST_DIGGING here; Bukkit defines many.
 */
public final class PotionEffectType {
    public static final PotionEffectType FAST_DIGGING = new PotionEffectType("FAST_DIGGING");

    private final String name;

    private PotionEffectType(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
