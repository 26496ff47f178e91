/*
 * Keeps the player's state over time, updated once per movement packet by handleFlying and by
 * separate damage and death calls. A clock balance adds 50 ms per packet and subtracts the real
 * gap between packets. The Jump Boost level, as EffectProcessor last stored it, is turned into the
 * jump motion allowed, and the level and motion before each change are kept. The ticks-since
 * getters subtract stored tick markers from data.getTicks().
 */
package me.frep.vulcan.spigot.data;

import me.frep.vulcan.spigot.PlayerData;

/**
 * The player's state over time: ticks since join, the balance of their packet clock, a steady connection, the jump
 * they may make (Jump Boost adds 0.1 a level to 0.42), hits taken and deaths.
 */
public class State {
    private final PlayerData data;
    /**
     * Goes up when packets come faster than 50 ms apart and down when they come slower, with a
     * floor of -1000.
     */
    private double balance;
    private double jumpMotion = 0.42;
    private double lastJumpMotion = 0.42;
    private int boost;
    private int previousBoost;
    private int lastBoostChangeTick = PlayerData.NEVER;
    private int lastDamageTick = PlayerData.NEVER;
    private int lastDeathTick = PlayerData.NEVER;
    private boolean dead;

    public State(PlayerData data) {
        this.data = data;
    }

    /**
     * Each movement packet brings 50 ms of game time; what real time passed since the last one is taken off.
     */
    public void handleFlying(long gap, boolean position) {
        // A gap of 50 leaves the balance as it is, and a gap of 20 adds 30. A 1200 ms gap from 0
        // would give -1150, which is clamped to -1000.
        balance = Math.max(-1000, balance + 50 - gap);
        // This reads the level EffectProcessor last stored, so if that processor handles the same
        // packet later, a change shows here one packet late.
        int level = data.getEffectProcessor().getLevel("JUMP");
        if (level != boost) {
            // The level and motion from before the change are kept for the previous-boost getters.
            previousBoost = boost;
            boost = level;
            lastBoostChangeTick = data.getTicks();
            lastJumpMotion = jumpMotion;
            // For example, level 2 gives 0.42 + 0.2 = 0.62.
            jumpMotion = 0.42 + 0.1 * level;
        }
        // Only a packet carrying a position clears the dead flag set by handleDeath.
        if (position) {
            dead = false;
        }
    }

    public void handleDamage() {
        lastDamageTick = data.getTicks();
    }

    public void handleDeath() {
        lastDeathTick = data.getTicks();
        dead = true;
    }

    public int getJoinTicks(Object... args) {
        return data.getTicks();
    }

    public double getBalance(Object... args) {
        return balance;
    }

    public int getStableTicks(Object... args) {
        return data.getConnectionProcessor().getTicksSinceLag();
    }

    public double getJumpMotion(Object... args) {
        return jumpMotion;
    }

    public double getLastJumpMotion(Object... args) {
        return lastJumpMotion;
    }

    public int getTicksSinceDamage(Object... args) {
        return data.getTicks() - lastDamageTick;
    }

    public boolean hasBoost(Object... args) {
        return boost > 0;
    }

    public int getBoostAmplifier(Object... args) {
        return boost;
    }

    public boolean hasSecondBoost(Object... args) {
        return previousBoost > 0;
    }

    public int getSecondBoostAmplifier(Object... args) {
        return previousBoost;
    }

    public int getTicksSinceBoost(Object... args) {
        return data.getTicks() - lastBoostChangeTick;
    }

    public String getBoostInfo(Object... args) {
        return "boost=" + boost + " previous=" + previousBoost + " since=" + getTicksSinceBoost();
    }

    public int getTicksSinceDeath() {
        return data.getTicks() - lastDeathTick;
    }

    public boolean isDead() {
        return dead;
    }
}
