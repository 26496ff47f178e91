// Stand-in for the Bukkit API's PotionEffect (org.bukkit.potion.PotionEffect): an effect on a living entity
// (the host gives none).
package org.bukkit.potion;

public interface PotionEffect {
    PotionEffectType getType();

    int getAmplifier();
}
