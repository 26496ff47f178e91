package me.frep.vulcan.spigot;

import java.util.Arrays;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;

/**
 * Kinds of blocks, told by their material's name; the block or material is the one among the arguments.
 */
public final class BlockUtil {
    private BlockUtil() {
    }

    /**
     * Air, liquids and blocks no one can break.
     */
    public static boolean isIgnored(Object... args) {
        Material type = material(args);
        return type == Material.AIR || isLiquid(type) || BreakUtil.getHardness(type) < 0;
    }

    public static boolean isExcluded(Material type) {
        return BreakUtil.getHardness(type) < 0 || is(type, "SPAWNER", "ENDER_CHEST", "OBSIDIAN");
    }

    public static boolean isInstantBreak(Object... args) {
        return BreakUtil.getHardness(material(args)) == 0;
    }

    /**
     * Blocks that break in well under a second by hand.
     */
    public static boolean isSoft(Object... args) {
        float hardness = BreakUtil.getHardness(material(args));
        return hardness >= 0 && hardness <= 0.3F;
    }

    public static boolean isFragile(Object... args) {
        return is(material(args), "GLASS", "ICE", "LEAVES", "GLOWSTONE", "REDSTONE_LAMP");
    }

    public static boolean isPlant(Object... args) {
        return is(material(args), "FLOWER", "ROSE", "MUSHROOM", "SAPLING", "CACTUS", "VINE", "LEAVES", "GRASS", "CROPS",
                "KELP", "SEAGRASS", "BERRY");
    }

    public static boolean isLiquid(Object... args) {
        return is(material(args), "WATER", "LAVA");
    }

    public static boolean isClimbable(Material type) {
        return is(type, "LADDER", "VINE");
    }

    public static boolean isDecoration(Material type) {
        return is(type, "FLOWER", "ROSE", "TORCH", "SKULL", "CARPET", "SIGN", "BANNER", "PAINTING", "POT");
    }

    /**
     * A placed block that is no full cube, so placing it may look odd.
     */
    public static boolean isExemptBlock(Object... args) {
        Material type = material(args);
        return !type.isSolid() || isExemptType(type);
    }

    /**
     * A block placed into or next to a liquid.
     */
    public static boolean isExemptPlacement(Object... args) {
        Block block = (Block) Arrays.stream(args).filter(arg -> arg instanceof Block).findFirst().orElseThrow();
        Location at = block.getLocation();
        return Arrays.stream(BlockFace.values()).anyMatch(face -> isLiquid(at.getWorld().getType(
                at.getBlockX() + face.getModX(), at.getBlockY() + face.getModY(), at.getBlockZ() + face.getModZ())));
    }

    public static boolean isExemptMaterial(Object... args) {
        return !material(args).isSolid();
    }

    public static boolean isExemptType(Object... args) {
        return is(material(args), "SLAB", "STEP", "STAIRS", "CARPET", "SNOW", "LADDER", "VINE", "SKULL", "PANE",
                "FENCE", "WALL", "ANVIL", "HOPPER", "CHEST", "SCAFFOLDING", "SLIME");
    }

    private static boolean is(Material type, String... names) {
        return Arrays.stream(names).anyMatch(type.name()::contains);
    }

    private static Material material(Object[] args) {
        return Arrays.stream(args).map(arg -> arg instanceof Block ? ((Block) arg).getType() : arg)
                .filter(arg -> arg instanceof Material).map(Material.class::cast).findFirst().orElseThrow();
    }
}
