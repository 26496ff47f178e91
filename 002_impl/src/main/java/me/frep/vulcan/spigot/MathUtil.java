package me.frep.vulcan.spigot;

import java.util.Arrays;
import java.util.Collection;

/**
 * Statistics of a sample; the sample is the collection among the arguments.
 */
public final class MathUtil {
    private MathUtil() {
    }

    /**
     * An empty sample averages to 0 rather than failing.
     */
    public static double getAverage(Object... args) {
        return sample(args).stream().mapToDouble(Number::doubleValue).average().orElse(0);
    }

    /**
     * The variance as the check's limit reads it: the sum of the squared distances from the average, not divided by
     * the sample's size (ms^2 for delays); low for a sample with little spread.
     */
    public static double getVariance(Object... args) {
        // Example: {1, 2, 3} has average 2 and variance 1 + 0 + 1 = 2. An empty sample gives 0.
        Collection<? extends Number> sample = sample(args);
        double average = getAverage(sample);
        return sample.stream().mapToDouble(n -> Math.pow(n.doubleValue() - average, 2)).sum();
    }

    /**
     * The sample skewness: below 0 when the sample has a longer tail of small values.
     */
    public static double getSkewness(Object... args) {
        Collection<? extends Number> sample = sample(args);
        double average = getAverage(sample);
        double third = sample.stream().mapToDouble(n -> Math.pow(n.doubleValue() - average, 3)).average().orElse(0);
        // Dividing the summed variance by the size gives the mean squared distance. A sample of
        // equal values, or an empty one, makes this 0 / 0, which is NaN.
        return third / Math.pow(getVariance(sample) / sample.size(), 1.5);
    }

    /**
     * The kurtosis as the check's limit reads it: the fourth central moment, the mean fourth power of the distance
     * from the average, in the sample's units (ms^4 for delays) and not divided by the squared variance; low for a
     * sample with neither spread nor outliers.
     */
    public static double getKurtosis(Object... args) {
        Collection<? extends Number> sample = sample(args);
        double average = getAverage(sample);
        return sample.stream().mapToDouble(n -> Math.pow(n.doubleValue() - average, 4)).average().orElse(0);
    }

    public static int getDistinct(Object... args) {
        // Values are distinct by equals, so an Integer 1 and a Long 1 count as two values.
        return (int) sample(args).stream().distinct().count();
    }

    /**
     * Unlike the statistics, this reads the first two arguments as the two sides, and both must be
     * numbers.
     */
    public static double hypot(Object... args) {
        return Math.hypot(((Number) args[0]).doubleValue(), ((Number) args[1]).doubleValue());
    }

    @SuppressWarnings("unchecked")
    private static Collection<? extends Number> sample(Object[] args) {
        // The first collection among the arguments is the sample. With none, the call throws
        // IllegalArgumentException.
        return (Collection<? extends Number>) Arrays.stream(args).filter(arg -> arg instanceof Collection).findFirst()
                .orElseThrow(() -> new IllegalArgumentException("no sample among " + Arrays.toString(args)));
    }
}
