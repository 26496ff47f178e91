// Stand-in for the placeholder library's PlaceholderContext (relocated okaeri-placeholders): values for the
// {NAME} keys of a message; a key without a value stays as written.
package pl.welletra.schowek.lib.okaeri.placeholders.context;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import pl.welletra.schowek.lib.okaeri.placeholders.message.CompiledMessage;

public final class PlaceholderContext {
    private static final Pattern KEY = Pattern.compile("\\{([^{}]+)}");

    private final CompiledMessage message;
    private final Map<String, Object> values = new LinkedHashMap<>();

    private PlaceholderContext(CompiledMessage message) {
        this.message = message;
    }

    public static PlaceholderContext of(CompiledMessage message) {
        return new PlaceholderContext(message);
    }

    public PlaceholderContext with(String key, Object value) {
        values.put(key, value);
        return this;
    }

    public String apply() {
        Matcher matcher = KEY.matcher(message.getRaw());
        return matcher.replaceAll(found -> Matcher.quoteReplacement(values.containsKey(found.group(1))
                ? String.valueOf(values.get(found.group(1))) : found.group()));
    }
}
