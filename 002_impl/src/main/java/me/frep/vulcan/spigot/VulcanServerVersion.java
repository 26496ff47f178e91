package me.frep.vulcan.spigot;

/**
 * Whether the server speaks the modern protocol (1.16 on), whose abilities packet tells only whether the player flies.
 */
public final class VulcanServerVersion {
    private VulcanServerVersion() {
    }

    public static boolean isModern(Object... args) {
        // Version 1.16 counts as modern, and 1.15 and older do not.
        return ServerUtil.getMinorVersion() >= 16;
    }
}
