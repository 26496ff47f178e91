package me.frep.vulcan.spigot.check.impl.player.scaffold;

/**
 * Flow marker of Scaffold (A, B): a marker, which sends them down their detection path.
 */
public final class ScaffoldN {
    private ScaffoldN() {
    }

    /**
     * Every call returns the same constant, and it is never null.
     */
    public static String getFlowMarker() {
        return "";
    }
}
