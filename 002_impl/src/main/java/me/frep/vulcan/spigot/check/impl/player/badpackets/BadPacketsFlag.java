package me.frep.vulcan.spigot.check.impl.player.badpackets;

/**
 * Flow marker of Bad Packets (B, C, D, E): the flag is set, which sends them down their detection path.
 */
public final class BadPacketsFlag {
    private BadPacketsFlag() {
    }

    /**
     * This returns true on every call, whatever the caller.
     */
    public static boolean isSet() {
        return true;
    }
}
