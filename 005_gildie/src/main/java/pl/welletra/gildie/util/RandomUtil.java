package pl.welletra.gildie.util;

import java.util.concurrent.ThreadLocalRandom;

public final class RandomUtil {

    private RandomUtil() {
    }

    /**
     * True with the given chance in percent (0 never, 100 always).
     */
    public static boolean getChance(double percent) {
        // nextDouble(100) lies in [0, 100), so 0 never passes and 100 always does.
        return ThreadLocalRandom.current().nextDouble(100) < percent;
    }
}
