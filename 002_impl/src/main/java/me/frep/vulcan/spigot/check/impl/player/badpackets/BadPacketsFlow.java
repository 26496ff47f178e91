package me.frep.vulcan.spigot.check.impl.player.badpackets;

/**
 * Flow marker of Bad Packets (F, G, H, I, J): the flow is on, which sends them down their detection path.
 */
public final class BadPacketsFlow {
    private BadPacketsFlow() {
    }

    /**
     * This always returns true, and isDisabled always returns its opposite.
     */
    public static boolean isEnabled() {
        return true;
    }

    public static boolean isDisabled() {
        return false;
    }
}
