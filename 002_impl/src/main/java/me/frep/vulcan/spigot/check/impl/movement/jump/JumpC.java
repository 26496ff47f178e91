package me.frep.vulcan.spigot.check.impl.movement.jump;

/**
 * Flow marker of Jump (B): the control flag is off, which sends it down its detection path.
 */
public final class JumpC {
    private JumpC() {
    }

    /**
     * This returns false on every call, whatever the caller.
     */
    public static boolean controlFlag() {
        return false;
    }
}
