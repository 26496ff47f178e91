package me.frep.vulcan.spigot.check.impl.combat.velocity;

/**
 * Flow marker of Velocity (B): no marker, which sends it down its detection path.
 */
public final class VelocityD {
    private VelocityD() {
    }

    /**
     * This always returns null, so a caller must handle null before using the array.
     */
    public static int[] getFlowMarker() {
        return null;
    }
}
