// Stand-in for the Bukkit API's Entity (org.bukkit.entity.Entity).
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.World;

public interface Entity {
    Location getLocation();

    World getWorld();

    boolean teleport(Location location);

    int getEntityId();

    boolean isInsideVehicle();
}
