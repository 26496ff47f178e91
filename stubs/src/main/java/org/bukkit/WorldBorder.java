// Stand-in for the Bukkit API's WorldBorder (org.bukkit.WorldBorder): the default border around 0,0.
package org.bukkit;

public class WorldBorder {
    private final World world;

    public WorldBorder(World world) {
        this.world = world;
    }

    public double getSize() {
        // Fixed here; Bukkit's size changes with setSize.
        return 6.0E7;
    }

    public Location getCenter() {
        return new Location(world, 0, 0, 0);
    }
}
