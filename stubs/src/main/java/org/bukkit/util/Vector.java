// Stand-in for the Bukkit API's Vector (org.bukkit.util.Vector).
package org.bukkit.util;

import org.bukkit.Location;
import org.bukkit.World;

/**
 * Fields are final here; Bukkit's Vector is mutable.
 */
public class Vector {
    private final double x;
    private final double y;
    private final double z;

    public Vector(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getZ() {
        return z;
    }

    public double length() {
        return Math.sqrt(x * x + y * y + z * z);
    }

    public Location toLocation(World world) {
        return new Location(world, x, y, z);
    }
}
