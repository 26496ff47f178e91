package pl.welletra.gildie.util;

import java.util.HashSet;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;

/**
 * Location helpers: heights, flat distance, locations kept as text, and the blocks around the guild heart.
 */
public final class LocationUtil {

    private LocationUtil() {
    }

    public static int getHighestBlockYAt(World world, int x, int z) {
        return world.getHighestBlockYAt(x, z);
    }

    /**
     * The lowest block height of a world; 0 on the server versions this plugin runs on.
     */
    public static int getMinHeight() {
        return 0;
    }

    /**
     * Distance on X and Z only, the height left out.
     */
    public static double flatDistance(Location first, Location second) {
        double x = first.getX() - second.getX();
        double z = first.getZ() - second.getZ();
        // Example: (0, 64, 0) to (3, 10, 4) is 5, the height ignored.
        return Math.sqrt(x * x + z * z);
    }

    /**
     * "world;x;y;z", read back by locationFromString.
     */
    public static String locationToString(Location location) {
        // World names must not contain ';', which separates the four parts.
        return location.getWorld().getName() + ";" + location.getX() + ";" + location.getY() + ";" + location.getZ();
    }

    /**
     * Null for null text or a world that is not loaded.
     */
    public static Location locationFromString(String text) {
        if (text == null) {
            return null;
        }
        String[] parts = text.split(";");
        World world = Bukkit.getWorld(parts[0]);
        if (world == null) {
            return null;
        }
        return new Location(world, Double.parseDouble(parts[1]), Double.parseDouble(parts[2]), Double.parseDouble(parts[3]));
    }

    /**
     * The room of a new guild: the centre (3 blocks out on X and Z) emptied from the heart's height 5 blocks up,
     * on an obsidian floor just below the heart; the heart block itself stays.
     */
    public static void createRoom(Location center) {
        for (int x = -3; x <= 3; x++) {
            for (int z = -3; z <= 3; z++) {
                // The floor is one block below the heart, across the 7x7 square.
                center.getWorld().getBlockAt(center.getBlockX() + x, center.getBlockY() - 1, center.getBlockZ() + z).setType(Material.OBSIDIAN);
                // y runs 0 to 5 inclusive: six layers, the heart's level and five above it.
                for (int y = 0; y <= 5; y++) {
                    // Only the centre at the heart's height is kept, since that is the heart
                    // block.
                    if (x != 0 || y != 0 || z != 0) {
                        center.getWorld().getBlockAt(center.getBlockX() + x, center.getBlockY() + y, center.getBlockZ() + z).setType(Material.AIR);
                    }
                }
            }
        }
    }

    /**
     * The blocks within radius of the centre: a ball when sphere is true, else a cylinder height blocks high
     * from the centre up; hollow keeps only its outer layer. plusY shifts every block up.
     */
    public static Set<Block> sphere(Location center, int radius, int height, boolean hollow, boolean sphere, int plusY) {
        Set<Block> blocks = new HashSet<>();
        int cx = center.getBlockX();
        int cy = center.getBlockY();
        int cz = center.getBlockZ();
        for (int x = cx - radius; x <= cx + radius; x++) {
            for (int z = cz - radius; z <= cz + radius; z++) {
                // The upper bound is exclusive. The ball spans cy-radius to cy+radius-1 and the
                // cylinder spans cy to cy+height-1.
                for (int y = sphere ? cy - radius : cy; y < (sphere ? cy + radius : cy + height); y++) {
                    // Squared distance, compared with the squared radius, so no root is taken.
                    double distance = (cx - x) * (cx - x) + (cz - z) * (cz - z) + (sphere ? (cy - y) * (cy - y) : 0);
                    // Points strictly inside the radius. Hollow keeps squared distances from
                    // (radius-1)² up; for radius 3 that is 4 to 8.
                    if (distance < radius * radius && !(hollow && distance < (radius - 1) * (radius - 1))) {
                        // plusY moves only the block taken, not the distance test.
                        blocks.add(center.getWorld().getBlockAt(x, y + plusY, z));
                    }
                }
            }
        }
        return blocks;
    }
}
