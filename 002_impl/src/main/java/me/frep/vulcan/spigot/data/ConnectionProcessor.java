package me.frep.vulcan.spigot.data;

import me.frep.vulcan.spigot.PlayerData;

/**
 * The rhythm of the player's flying packets (one a tick from a steady client) and the round trip of the server's
 * velocity to the movement that answers it.
 */
public class ConnectionProcessor {
    /**
     * 250 ms is five 50 ms ticks.
     */
    private static final long LAG_GAP = 250L;

    private final PlayerData data;
    /**
     * Starts at construction, so the first gap is measured from when this object was made.
     */
    private long lastFlying = System.currentTimeMillis();
    private long flyingGap;
    private long ping;
    private int lastLagTick = PlayerData.NEVER;

    public ConnectionProcessor(PlayerData data) {
        this.data = data;
    }

    public void handleFlying(long now) {
        flyingGap = now - lastFlying;
        lastFlying = now;
        // A long gap stamps the current tick. isLagging stays true only until the tick count moves
        // on.
        if (flyingGap > LAG_GAP) {
            lastLagTick = data.getTicks();
        }
    }

    public void setPing(long ping) {
        this.ping = ping;
    }

    /**
     * Milliseconds between the server's last velocity and the movement packet that took it.
     */
    public long getPing(Object... args) {
        return ping;
    }

    /**
     * The last flying packet came after a gap of several ticks.
     */
    public boolean isLagging(Object... args) {
        return data.getTicks() == lastLagTick;
    }

    /**
     * The last flying packet came right after the one before it, as held-back packets do after a lag.
     */
    public boolean isBurst() {
        // Under 5 ms counts as a burst.
        return flyingGap < 5L;
    }

    public long getFlyingGap() {
        return flyingGap;
    }

    public int getTicksSinceLag() {
        return data.getTicks() - lastLagTick;
    }
}
