package me.frep.vulcan.spigot;

import org.bukkit.Bukkit;

/**
 * What the running server can do, told by its version (the minor number of its CraftBukkit package, e.g. 8 for
 * v1_8_R3), and how fast it ticks.
 */
public final class ServerUtil {
    /**
     * A value of 0 means no tick has been seen yet.
     */
    private static long lastTick;
    /**
     * This stays at 20 until two ticks have been timed.
     */
    private static double ticksPerSecond = 20;

    private ServerUtil() {
    }

    public static int getMinorVersion() {
        String name = Bukkit.getServer().getClass().getPackage().getName();
        // Example: a package ending in v1_8_R3, split on "_", gives 8. The package is read anew on
        // each call, and one without such a suffix throws.
        return Integer.parseInt(name.substring(name.lastIndexOf('.') + 1).split("_")[1]);
    }

    public static boolean isNewerVersion(Object... args) {
        return getMinorVersion() > 8;
    }

    public static boolean isOffHandSupported(Object... args) {
        return getMinorVersion() >= 9;
    }

    public static boolean isMultishotSupported(Object... args) {
        return getMinorVersion() >= 14;
    }

    /**
     * Newer servers count the player's ticks themselves, so a jump is checked only once enough have passed.
     */
    public static boolean useTickCheck(Object... args) {
        return isNewerVersion();
    }

    /**
     * Called each server tick: the rate of the last two ticks, at most 20.
     */
    public static void tick() {
        long now = System.nanoTime();
        if (lastTick != 0) {
            // Example: 50 ms between ticks gives 1E9 / 5E7 = 20, and 100 ms gives 10. The floor of
            // 1 ns keeps a zero gap from dividing by 0.
            ticksPerSecond = Math.min(20, 1E9 / Math.max(1, now - lastTick));
        }
        lastTick = now;
    }

    public static double getTicksPerSecond() {
        return ticksPerSecond;
    }
}
