// Stand-in for the Bukkit API's Block (org.bukkit.block.Block): one position of a host world.
package org.bukkit.block;

import java.util.Objects;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;

public class Block {
    private final World world;
    private final int x;
    private final int y;
    private final int z;

    public Block(World world, int x, int y, int z) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public Material getType() {
        return world.getType(x, y, z);
    }

    public void setType(Material type) {
        world.setType(x, y, z, type);
    }

    public Location getLocation() {
        return new Location(world, x, y, z);
    }

    /**
     * Only sets the block to air, while Bukkit also drops the block's items.
     */
    public boolean breakNaturally() {
        boolean wasAir = getType() == Material.AIR;
        setType(Material.AIR);
        return !wasAir;
    }

    /**
     * Only the six faces and SELF are tried, so a diagonal neighbour gives null, where Bukkit also
     * matches faces such as NORTH_EAST.
     */
    public BlockFace getFace(Block block) {
        for (BlockFace face : BlockFace.values()) {
            if (block.x == x + face.getModX() && block.y == y + face.getModY() && block.z == z + face.getModZ()) {
                return face;
            }
        }
        return null;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Block)) {
            return false;
        }
        Block other = (Block) o;
        return world.equals(other.world) && x == other.x && y == other.y && z == other.z;
    }

    @Override
    public int hashCode() {
        return Objects.hash(world, x, y, z);
    }

    @Override
    public String toString() {
        return getType() + " at " + x + " " + y + " " + z;
    }
}
