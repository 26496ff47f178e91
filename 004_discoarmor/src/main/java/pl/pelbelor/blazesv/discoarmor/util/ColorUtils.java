/*
 * Supplies colours for the disco effect: a fixed red starting colour, a random colour, and a step
 * function that walks around the hue wheel.
 */
package pl.pelbelor.blazesv.discoarmor.util;

import java.util.Random;

import javax.annotation.Nonnull;

import org.bukkit.Color;

public class ColorUtils {

    public static final Color FIRST = Color.fromRGB(255, 0, 0);
    private static final Random RANDOM = new Random();

    public static Color random(){
        return Color.fromRGB(RANDOM.nextInt(255), RANDOM.nextInt(255), RANDOM.nextInt(255));
    }

    /**
     * Walks red, yellow, green, cyan, blue, magenta and back to red. From (255,0,0) with delay 5
     * this returns (255,5,0). Later checks see earlier changes, so (255,250,0) becomes (250,255,0)
     * in one call.
     */
    public static Color next(@Nonnull Color last, int delay) { //returns the next color to produce "disco-like" effect
        int r = last.getRed(), g = last.getGreen(), b = last.getBlue();
        if      (r == 255 && g <  255 && b == 0  ) g += delay;
        if      (g == 255 && r >  0   && b == 0  ) r -= delay;
        if      (g == 255 && b <  255 && r == 0  ) b += delay;
        if      (b == 255 && g >  0   && r == 0  ) g -= delay;
        if      (b == 255 && r <  255 && g == 0  ) r += delay;
        if      (r == 255 && b >  0   && g == 0  ) b -= delay;
        return Color.fromRGB(r,g,b);
    }
}
