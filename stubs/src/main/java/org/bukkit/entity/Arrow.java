// Stand-in for the Bukkit API's Arrow (org.bukkit.entity.Arrow).
package org.bukkit.entity;

import org.bukkit.util.Vector;

public interface Arrow extends Projectile {
    Vector getVelocity();
}
