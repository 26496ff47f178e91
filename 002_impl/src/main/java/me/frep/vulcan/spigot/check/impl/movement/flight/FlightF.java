package me.frep.vulcan.spigot.check.impl.movement.flight;

import me.frep.vulcan.spigot.check.AbstractCheck;

/**
 * Flow marker of Flight (A): a set of checks, which sends it down its detection path.
 */
public final class FlightF {
    private static final AbstractCheck[] CHECKS = new AbstractCheck[0];

    private FlightF() {
    }

    /**
     * Every call returns the same shared array, whose length is 0.
     */
    public static AbstractCheck[] getChecks() {
        return CHECKS;
    }
}
