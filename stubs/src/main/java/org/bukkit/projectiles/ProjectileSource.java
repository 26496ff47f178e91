// Stand-in for the Bukkit API's ProjectileSource (org.bukkit.projectiles.ProjectileSource): what shoots a projectile.
package org.bukkit.projectiles;

public interface ProjectileSource {
}
