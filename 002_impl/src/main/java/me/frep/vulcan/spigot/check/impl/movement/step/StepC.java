package me.frep.vulcan.spigot.check.impl.movement.step;

/**
 * Flow marker of Step (A): no cached strings, which sends it down its detection path.
 */
public final class StepC {
    private StepC() {
    }

    /**
     * This always returns null, so callers must expect null and not an empty array.
     */
    public static String[] getCachedStrings() {
        return null;
    }
}
