package pl.welletra.gildie.util;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import pl.welletra.gildie.AfteroweGildie;

/**
 * A range of whole numbers written "MIN-MAX", "*" as MAX meaning no upper bound (e.g. "2401-*").
 */
public final class IntegerRange {

    private final int min;
    private final int max;

    public IntegerRange(int min, int max) {
        this.min = min;
        this.max = max;
    }

    /**
     * Entries "MIN-MAX VALUE" (e.g. "0-1999 32") as each range with its value, in order.
     */
    public static Map<IntegerRange, String> parseIntegerRange(List<String> entries) {
        // A linked map keeps the file's order. inRange returns the first match, so with
        // overlapping ranges the earlier entry wins.
        Map<IntegerRange, String> ranges = new LinkedHashMap<>();
        for (String entry : entries) {
            String[] parts = entry.trim().split("\\s+");
            // Bounds are written without a minus sign, since '-' separates them.
            String[] bounds = parts[0].split("-");
            ranges.put(new IntegerRange(Integer.parseInt(bounds[0]), bounds[1].equals("*") ? Integer.MAX_VALUE : Integer.parseInt(bounds[1])),
                    parts.length > 1 ? parts[1] : "");
        }
        return ranges;
    }

    /**
     * The value of the first range holding the number; 0 (and a warning naming the setting) when none does.
     */
    public static int inRange(int value, Map<IntegerRange, Integer> ranges, String label) {
        for (Map.Entry<IntegerRange, Integer> entry : ranges.entrySet()) {
            // Both ends are inclusive: "0-1999" holds 0 and 1999.
            if (entry.getKey().min <= value && value <= entry.getKey().max) {
                return entry.getValue();
            }
        }
        AfteroweGildie.getPlugin().getLogger().warning("No range of " + label + " holds " + value);
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        // Ranges are equal by their bounds, so a range written twice replaces the earlier value in
        // the parsed map.
        return o instanceof IntegerRange && ((IntegerRange) o).min == this.min && ((IntegerRange) o).max == this.max;
    }

    @Override
    public int hashCode() {
        return Objects.hash(this.min, this.max);
    }

    @Override
    public String toString() {
        return this.min + "-" + (this.max == Integer.MAX_VALUE ? "*" : String.valueOf(this.max));
    }
}
