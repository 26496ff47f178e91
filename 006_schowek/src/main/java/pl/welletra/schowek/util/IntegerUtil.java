/*
 * Tells whether text parses as an int; null, non-digit or out-of-range text gives false.
 */
package pl.welletra.schowek.util;

public final class IntegerUtil {

    private IntegerUtil() {
    }

    public static boolean isNumber(String text) {
        try {
            Integer.parseInt(text);
            return true;
        } catch (NumberFormatException exception) {
            return false;
        }
    }
}
