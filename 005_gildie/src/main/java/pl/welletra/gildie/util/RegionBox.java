package pl.welletra.gildie.util;

import org.bukkit.Location;
import org.bukkit.util.Vector;

/**
 * An axis-aligned box, used to tell whether a guild region fits inside the world border.
 */
public final class RegionBox {

    private final double minX, minY, minZ, maxX, maxY, maxZ;

    private RegionBox(double minX, double minY, double minZ, double maxX, double maxY, double maxZ) {
        this.minX = minX;
        this.minY = minY;
        this.minZ = minZ;
        this.maxX = maxX;
        this.maxY = maxY;
        this.maxZ = maxZ;
    }

    /**
     * The box reaching that far from the centre on each axis.
     */
    public static RegionBox of(Vector center, double halfX, double halfY, double halfZ) {
        // Example: centre x 100 with halfX 50 spans x 50 to 150.
        return new RegionBox(center.getX() - halfX, center.getY() - halfY, center.getZ() - halfZ,
                center.getX() + halfX, center.getY() + halfY, center.getZ() + halfZ);
    }

    /**
     * The box between two opposite corners, in any order.
     */
    public static RegionBox of(Location first, Location second) {
        return new RegionBox(Math.min(first.getX(), second.getX()), Math.min(first.getY(), second.getY()), Math.min(first.getZ(), second.getZ()),
                Math.max(first.getX(), second.getX()), Math.max(first.getY(), second.getY()), Math.max(first.getZ(), second.getZ()));
    }

    public boolean contains(RegionBox other) {
        // Inclusive on every face, so a box touching the edge still counts as inside, and a box
        // contains itself.
        return minX <= other.minX && minY <= other.minY && minZ <= other.minZ
                && maxX >= other.maxX && maxY >= other.maxY && maxZ >= other.maxZ;
    }
}
