package me.frep.vulcan.spigot.data;

import com.github.retrooper.packetevents.wrapper.play.client.WrapperPlayClientPlayerFlying;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.function.Function;
import java.util.stream.Collectors;

/**
 * Where the player looks, as their rotation packets say (the pitch as sent, even past the 90 degrees a client
 * allows), how much the yaw turned, and the pitch they held most often lately.
 */
public class RotationProcessor {
    private final Deque<Float> pitches = new ArrayDeque<>();
    private float yaw;
    private float pitch;
    private double yawChange;

    public void handle(WrapperPlayClientPlayerFlying flying) {
        // A packet without rotation zeroes the change but keeps yaw, pitch and the pitch history.
        if (!flying.hasRotationChanged()) {
            yawChange = 0;
            return;
        }
        // A plain difference of the yaws as sent, not wrapped. For example, 350 to 10 reads 340.
        yawChange = Math.abs(flying.getLocation().getYaw() - yaw);
        yaw = flying.getLocation().getYaw();
        pitch = flying.getLocation().getPitch();
        pitches.addLast(pitch);
        // Holds the pitches of the last 20 rotation packets.
        if (pitches.size() > 20) {
            pitches.pollFirst();
        }
    }

    public float getYaw(Object... args) {
        return yaw;
    }

    public float getPitch(Object... args) {
        return pitch;
    }

    public double getYawChange(Object... args) {
        return yawChange;
    }

    public double getModePitch(Object... args) {
        // Floats are compared exactly, so 20.0 and 20.01 count apart. Ties go to whichever entry
        // the map yields first, and an empty history gives 0.0.
        return pitches.stream().collect(Collectors.groupingBy(Function.identity(), Collectors.counting())).entrySet()
                .stream().max(java.util.Map.Entry.comparingByValue()).map(entry -> (double) entry.getKey()).orElse(0.0);
    }
}
