package pl.welletra.gildie.util;

import java.time.Duration;
import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Dates and durations as players read them, and durations typed in commands ("1d12h", "30m").
 */
public final class TimeUtil {

    /**
     * Uses the server's time zone, so shown dates follow the machine's setting.
     */
    private static final DateTimeFormatter DATE_FORMAT = DateTimeFormatter.ofPattern("dd.MM.yyyy HH:mm").withZone(ZoneId.systemDefault());
    private static final Pattern TIME_PART = Pattern.compile("(\\d+)([dhms])");

    private TimeUtil() {
    }

    public static String formatDate(Instant instant) {
        return instant == null ? "-" : DATE_FORMAT.format(instant);
    }

    /**
     * E.g. "1d 2h 5m 3s", units that are zero left out; "0s" for no time.
     */
    public static String formatTime(Duration duration) {
        // Negative durations, such as moments already past, show as "0s".
        long seconds = Math.max(0, duration.getSeconds());
        StringBuilder text = new StringBuilder();
        long[] sizes = {86400, 3600, 60, 1};
        String[] units = {"d", "h", "m", "s"};
        for (int i = 0; i < sizes.length; i++) {
            if (seconds >= sizes[i]) {
                // Example: 90061 seconds gives "1d 1h 1m 1s".
                text.append(text.length() == 0 ? "" : " ").append(seconds / sizes[i]).append(units[i]);
                seconds %= sizes[i];
            }
        }
        return text.length() == 0 ? "0s" : text.toString();
    }

    /**
     * The time left until that moment.
     */
    public static String instantToString(Instant instant) {
        return formatTime(Duration.between(Instant.now(), instant));
    }

    /**
     * A duration of days, hours, minutes and seconds ("2h", "1d12h"); zero for text that is not one.
     */
    public static Duration parseTime(String text) {
        // Units are matched in either case: "2H" is two hours.
        Matcher matcher = TIME_PART.matcher(text.toLowerCase(Locale.ROOT));
        Duration duration = Duration.ZERO;
        int end = 0;
        // Each part must begin where the last ended. A gap or stray character stops the loop with
        // end short of the length.
        while (matcher.find() && matcher.start() == end) {
            end = matcher.end();
            // An amount too large for a long throws NumberFormatException.
            long amount = Long.parseLong(matcher.group(1));
            switch (matcher.group(2)) {
                case "d": duration = duration.plusDays(amount); break;
                case "h": duration = duration.plusHours(amount); break;
                case "m": duration = duration.plusMinutes(amount); break;
                default: duration = duration.plusSeconds(amount);
            }
        }
        // Leftover text rejects the whole input: "1d x" gives zero, not one day.
        return end == text.length() ? duration : Duration.ZERO;
    }
}
