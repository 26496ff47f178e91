// Stand-in for the Bukkit API's Projectile (org.bukkit.entity.Projectile).
package org.bukkit.entity;

public interface Projectile extends Entity {
}
