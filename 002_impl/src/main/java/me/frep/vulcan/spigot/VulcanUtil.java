package me.frep.vulcan.spigot;

import java.util.Arrays;

import org.bukkit.Location;
import org.bukkit.event.block.BlockPlaceEvent;

/**
 * The geometry of placing blocks under oneself.
 */
public final class VulcanUtil {
    private VulcanUtil() {
    }

    /**
     * {key, BlockPlaceEvent}: the block went right under the player's feet.
     */
    public static boolean isAligned(Object... args) {
        // This throws NoSuchElementException when no BlockPlaceEvent is among the arguments.
        BlockPlaceEvent event = (BlockPlaceEvent) Arrays.stream(args).filter(arg -> arg instanceof BlockPlaceEvent)
                .findFirst().orElseThrow();
        Location block = event.getBlock().getLocation();
        Location feet = event.getPlayer().getLocation();
        // The block must share the feet's column and sit one block below them. A player at Y 64.5
        // matches a block at Y 63.
        return block.getBlockX() == feet.getBlockX() && block.getBlockZ() == feet.getBlockZ()
                && block.getBlockY() == feet.getBlockY() - 1;
    }

    /**
     * {data, offset}: the pitch, in degrees, at which the player's eyes look at the top of the block under their
     * feet that far ahead of them.
     */
    public static double calculatePitchOffset(Object... args) {
        PlayerData data = (PlayerData) args[0];
        double offset = ((Number) args[1]).doubleValue();
        // These are eye heights above the feet, which sit level with the top of the block: 1.62
        // standing, 1.54 sneaking.
        double eyes = data.getActionProcessor().isSneaking() ? 1.54 : 1.62;
        // Example: standing with offset 1.62 gives 45 degrees, and offset 0 gives 90, straight
        // down.
        return Math.toDegrees(Math.atan2(eyes, offset));
    }
}
