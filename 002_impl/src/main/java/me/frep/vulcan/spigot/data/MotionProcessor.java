package me.frep.vulcan.spigot.data;

import me.frep.vulcan.spigot.PlayerData;

/**
 * The direction of the player's last horizontal move against the way they look.
 */
public class MotionProcessor {
    private final PlayerData data;

    public MotionProcessor(PlayerData data) {
        this.data = data;
    }

    /**
     * The angle in radians (0 to pi) between the last horizontal move and the player's yaw; 0 when they did not move.
     */
    public float getSpeed(Object... args) {
        PositionProcessor position = data.getPositionProcessor();
        // No horizontal move has no direction, so it returns 0 before atan2.
        if (position.getDeltaXZ() == 0) {
            return 0;
        }
        // With atan2(-dx, dz), moving toward +Z is 0 degrees and toward -X is 90, matching the yaw
        // convention.
        double moveYaw = Math.toDegrees(Math.atan2(-position.getDeltaX(), position.getDeltaZ()));
        // This wraps the difference into -180..180 before abs. Example: move 350, yaw 10 gives
        // (340 + 540) % 360 - 180 = -20, so 20 degrees. The +540 keeps Java's % from going
        // negative.
        double difference = Math.abs(((moveYaw - data.getRotationProcessor().getYaw()) % 360 + 540) % 360 - 180);
        return (float) Math.toRadians(difference);
    }
}
