/*
 * Message templating helpers built on the placeholder library. The static of and ofList methods
 * compile a template into a PlaceholderContext for the caller to fill; the template is either
 * passed in or picked from the live MessageConfiguration. A Formatter instance instead collects
 * named value suppliers and applies them all to a template in message.
 */
package pl.welletra.gildie.api.util.message;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;
import java.util.function.Supplier;

import pl.welletra.gildie.AfteroweGildie;
import pl.welletra.gildie.configuration.MessageConfiguration;
import pl.welletra.schowek.lib.okaeri.placeholders.context.PlaceholderContext;
import pl.welletra.schowek.lib.okaeri.placeholders.message.CompiledMessage;

public class Formatter {

    /**
     * Suppliers run only when message is called, so values reflect state at send time. Adding the
     * same placeholder twice keeps the last supplier.
     */
    private final Map<String, Supplier<?>> placeholders = new ConcurrentHashMap<>();

    public static PlaceholderContext of(String message) {
        return PlaceholderContext.of(CompiledMessage.of(message));
    }

    /**
     * Reads the current MessageConfiguration through the static plugin instance, so it only works
     * once onEnable has set that instance.
     */
    public static PlaceholderContext of(Function<MessageConfiguration, String> message) {
        return PlaceholderContext.of(CompiledMessage.of(message.apply(AfteroweGildie.getPlugin().getMessageConfiguration())));
    }

    /**
     * List entries are joined with newlines into one template. For example, two configured lines
     * become a single two-line message.
     */
    public static PlaceholderContext ofList(Function<MessageConfiguration, List<String>> message) {
        return PlaceholderContext.of(CompiledMessage.of(String.join("\n", message.apply(AfteroweGildie.getPlugin().getMessageConfiguration()))));
    }

    public static PlaceholderContext ofList(List<String> message) {
        return PlaceholderContext.of(CompiledMessage.of(String.join("\n", message)));
    }

    public static PlaceholderContext of(List<String> message) {
        return PlaceholderContext.of(CompiledMessage.of(String.join("\n", message)));
    }

    public Formatter with(String placeholder, Supplier<?> valueSupplier) {
        this.placeholders.put(placeholder, valueSupplier);
        return this;
    }

    public Formatter with(String placeholder, Object object) {
        // The method reference fixes the object now but calls toString only when the message is
        // built. A null object throws NullPointerException here, at the time of the call.
        this.with(placeholder, object::toString);
        return this;
    }

    public String message(String message) {
        // A null or empty template returns an empty string without calling any supplier.
        if(message == null || message.isEmpty())
            return "";

        PlaceholderContext placeholderContext = PlaceholderContext.of(CompiledMessage.of(message));

        for(Map.Entry<String, Supplier<?>> entry : this.placeholders.entrySet()) {
            // Each supplier is called once per message call, even if its placeholder does not
            // appear in the template.
            placeholderContext.with(entry.getKey(), entry.getValue().get());
        }

        return placeholderContext.apply();
    }

    /**
     * Unlike the other static of methods, this one returns a Formatter, ready for further with
     * calls.
     */
    public static Formatter of(String placeholder, Object value) {
        return new Formatter().with(placeholder, value::toString);
    }
}
