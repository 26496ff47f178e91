/*
 * Holds knockback the server sends until the player's next movement packet, then takes it as the
 * velocity they are taking, and does the same with one pending explosion push. The time between
 * the first unanswered velocity and the packet that takes it is handed to ConnectionProcessor as
 * the ping. handleFlying must run once per movement packet, since the taken markers compare the
 * stored tick with data.getTicks(). getRemainingMotion decays the last velocity by air drag for
 * each tick since it was taken.
 */
package me.frep.vulcan.spigot.data;

import java.util.ArrayList;
import java.util.List;

import me.frep.vulcan.spigot.PlayerData;

import org.bukkit.util.Vector;

/**
 * Knockback the server gives the player: pending until their next movement packet takes it, then the velocity
 * they are taking; and the push of explosions near them the same way.
 */
public class VelocityProcessor {
    private final PlayerData data;
    /**
     * Velocities sent since the last movement packet; the list is emptied each time one is taken.
     */
    private final List<Vector> pendingVelocities = new ArrayList<>();
    private Vector pendingExplosion;
    private long sentAt;
    private double velocityX;
    private double velocityY;
    private double velocityZ;
    private double lastVelocityY;
    private double explosionY;
    private int lastVelocityTick = PlayerData.NEVER;
    private int lastExplosionTick = PlayerData.NEVER;

    public VelocityProcessor(PlayerData data) {
        this.data = data;
    }

    public void handleVelocity(Vector velocity) {
        if (pendingVelocities.isEmpty()) {
            // The time is stamped only for the first of a batch, so the ping runs from the oldest
            // unanswered velocity.
            sentAt = System.currentTimeMillis();
        }
        pendingVelocities.add(velocity);
    }

    public void handleExplosion(Vector push) {
        // A new push replaces any not yet taken.
        pendingExplosion = push;
    }

    public void handleFlying() {
        if (!pendingVelocities.isEmpty()) {
            // Only the latest velocity of the batch is applied; the rest are dropped by the clear
            // below.
            Vector velocity = pendingVelocities.get(pendingVelocities.size() - 1);
            // The old vertical velocity is kept before it is overwritten.
            lastVelocityY = velocityY;
            velocityX = velocity.getX();
            velocityY = velocity.getY();
            velocityZ = velocity.getZ();
            lastVelocityTick = data.getTicks();
            // The ping is measured from the stamp set in handleVelocity to this packet.
            data.getConnectionProcessor().setPing(System.currentTimeMillis() - sentAt);
            pendingVelocities.clear();
        }
        if (pendingExplosion != null) {
            explosionY = pendingExplosion.getY();
            lastExplosionTick = data.getTicks();
            pendingExplosion = null;
        }
    }

    public boolean isTakingVelocity(Object... args) {
        // True only on the movement packet that took the velocity.
        return data.getTicks() == lastVelocityTick;
    }

    public double getVelocityX(Object... args) {
        return velocityX;
    }

    public double getVelocityY(Object... args) {
        return velocityY;
    }

    public double getVelocityZ(Object... args) {
        return velocityZ;
    }

    public double getLastVelocityY(Object... args) {
        return lastVelocityY;
    }

    public double getVelocityXZ(Object... args) {
        return Math.hypot(velocityX, velocityZ);
    }

    public List<Vector> getPendingVelocities(Object... args) {
        // Returns the live list, not a copy.
        return pendingVelocities;
    }

    public int getVelocityTicks(Object... args) {
        return data.getTicks() - lastVelocityTick;
    }

    public boolean isTakingExplosion(Object... args) {
        return data.getTicks() == lastExplosionTick;
    }

    public int getExplosionTicks(Object... args) {
        return data.getTicks() - lastExplosionTick;
    }

    public double getExplosionY(Object... args) {
        return explosionY;
    }

    /**
     * What is left of the last velocity after the air's drag of each tick since.
     */
    public double getRemainingMotion() {
        double size = Math.sqrt(velocityX * velocityX + velocityY * velocityY + velocityZ * velocityZ);
        // For example, a velocity of (0.3, 0.4, 0) has length 0.5, and ten ticks later 0.5 ×
        // 0.98^10 ≈ 0.409. Capping the exponent at 1000 bounds the power.
        return size * Math.pow(0.98, Math.min(getVelocityTicks(), 1000));
    }
}
