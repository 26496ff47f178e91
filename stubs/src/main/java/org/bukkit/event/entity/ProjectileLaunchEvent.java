// Stand-in for the Bukkit API's ProjectileLaunchEvent (org.bukkit.event.entity.ProjectileLaunchEvent); the host
// fires none.
package org.bukkit.event.entity;

import org.bukkit.entity.Projectile;
import org.bukkit.event.Event;

public abstract class ProjectileLaunchEvent extends Event {
    public abstract Projectile getEntity();
}
