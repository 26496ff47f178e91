package me.frep.vulcan.spigot;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The vertical motion of a jump, by ticks in the air: 0.42 on the first, then each tick less gravity (0.08) and
 * the air's drag (x 0.98).
 */
public final class MotionValues {
    public static final List<Double> JUMP_MOTION;

    static {
        List<Double> motion = new ArrayList<>();
        // Index 0 stands for no tick in the air, so index n holds the motion of tick n, from 1 to
        // 40.
        motion.add(0.0);
        // The float literals are widened to double. Tick 2 is about (0.42 - 0.08) x 0.98 = 0.3332.
        double value = 0.42F;
        for (int tick = 1; tick <= 40; tick++) {
            motion.add(value);
            value = (value - 0.08) * 0.98F;
        }
        JUMP_MOTION = Collections.unmodifiableList(motion);
    }

    private MotionValues() {
    }
}
