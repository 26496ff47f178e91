// Stand-in for the config library's DurationTransformer (relocated okaeri-configs serdes-commons): a duration
// kept in the file as text such as "14d", "12h", "2m" or "1d12h"; a plain number is read in the field's
// @DurationSpec unit (seconds without one).
package pl.welletra.schowek.lib.okaeri.configs.serdes.commons.duration;

import java.time.Duration;
import java.time.temporal.ChronoUnit;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import pl.welletra.schowek.lib.okaeri.configs.schema.GenericsPair;
import pl.welletra.schowek.lib.okaeri.configs.serdes.BidirectionalTransformer;
import pl.welletra.schowek.lib.okaeri.configs.serdes.SerdesContext;

public class DurationTransformer extends BidirectionalTransformer<String, Duration> {
    private static final Pattern PART = Pattern.compile("(\\d+)([dhms])");

    @Override
    public GenericsPair<String, Duration> getPair() {
        return genericsPair(String.class, Duration.class);
    }

    @Override
    public Duration leftToRight(String data, SerdesContext serdesContext) {
        String text = data.trim().toLowerCase(Locale.ROOT);
        if (text.matches("-?\\d+")) {
            DurationSpec spec = serdesContext.getFieldAnnotation(DurationSpec.class);
            return Duration.of(Long.parseLong(text), spec == null ? ChronoUnit.SECONDS : spec.fallbackUnit());
        }
        Matcher matcher = PART.matcher(text);
        Duration duration = Duration.ZERO;
        int end = 0;
        while (matcher.find() && matcher.start() == end) {
            end = matcher.end();
            duration = duration.plus(Long.parseLong(matcher.group(1)), switch (matcher.group(2)) {
                case "d" -> ChronoUnit.DAYS;
                case "h" -> ChronoUnit.HOURS;
                case "m" -> ChronoUnit.MINUTES;
                default -> ChronoUnit.SECONDS;
            });
        }
        if (end == 0 || end != text.length()) {
            throw new IllegalArgumentException("Not a duration: " + data);
        }
        return duration;
    }

    @Override
    public String rightToLeft(Duration data, SerdesContext serdesContext) {
        StringBuilder text = new StringBuilder();
        long seconds = data.getSeconds();
        long[] sizes = {86400, 3600, 60, 1};
        String[] units = {"d", "h", "m", "s"};
        for (int i = 0; i < sizes.length; i++) {
            if (seconds >= sizes[i]) {
                text.append(seconds / sizes[i]).append(units[i]);
                seconds %= sizes[i];
            }
        }
        return text.length() == 0 ? "0s" : text.toString();
    }
}
