// Stand-in for the Bukkit API's LivingEntity (org.bukkit.entity.LivingEntity).
package org.bukkit.entity;

import org.bukkit.potion.PotionEffectType;

public interface LivingEntity extends Entity {
    Player getKiller();

    boolean hasPotionEffect(PotionEffectType type);
}
