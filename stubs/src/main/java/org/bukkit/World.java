// Stand-in for the Bukkit API's World (org.bukkit.World): a flat world of blocks kept by the host
// (bedrock at y 0, dirt at 1-2, grass at 3, air above), with a spawn point and a world border.
package org.bukkit;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.block.Block;

public class World {
    private final String name;
    private final Map<List<Integer>, Material> blocks = new HashMap<>();
    private final WorldBorder worldBorder = new WorldBorder(this);

    public World(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public int getMaxHeight() {
        return 256;
    }

    public Location getSpawnLocation() {
        // Always 0.5 4 0.5 here; Bukkit returns the world's own spawn, which can be moved.
        return new Location(this, 0.5, 4, 0.5);
    }

    public WorldBorder getWorldBorder() {
        return worldBorder;
    }

    public Block getBlockAt(int x, int y, int z) {
        return new Block(this, x, y, z);
    }

    public Block getBlockAt(Location location) {
        return getBlockAt(location.getBlockX(), location.getBlockY(), location.getBlockZ());
    }

    /**
     * The height just above the highest block that is not air at that column (0 for none).
     */
    public int getHighestBlockYAt(int x, int z) {
        for (int y = getMaxHeight() - 1; y >= 0; y--) {
            if (getType(x, y, z) != Material.AIR) {
                return y + 1;
            }
        }
        return 0;
    }

    public Material getType(int x, int y, int z) {
        Material type = blocks.get(List.of(x, y, z));
        if (type != null) {
            return type;
        }
        return y == 0 ? Material.BEDROCK : y < 3 && y > 0 ? Material.DIRT : y == 3 ? Material.GRASS : Material.AIR;
    }

    public void setType(int x, int y, int z, Material type) {
        blocks.put(List.of(x, y, z), type);
    }
}
