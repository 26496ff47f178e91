package me.frep.vulcan.spigot.check.impl.player.improbable;

/**
 * Flow marker of the Improbable checks: a set of flags, which sends them down their detection path.
 */
public final class ImprobableF {
    private static final int[] FLAGS = new int[0];

    private ImprobableF() {
    }

    /**
     * Every call returns the same shared array, whose length is 0.
     */
    public static int[] getFlags() {
        return FLAGS;
    }
}
