/*
 * Builds placeholder-filled chat text in two ways. Static factories compile a message into a
 * PlaceholderContext; the message can be a literal, a list joined by newlines, or text picked from
 * the current MessageConfiguration. A Formatter instance instead collects named value suppliers
 * and applies them to a message only when message() is called, so the values are read at
 * formatting time.
 */
package pl.welletra.schowek.api.util.message;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;
import java.util.function.Supplier;

import pl.welletra.schowek.AfterowySchowek;
import pl.welletra.schowek.configuration.MessageConfiguration;
import pl.welletra.schowek.lib.okaeri.placeholders.context.PlaceholderContext;
import pl.welletra.schowek.lib.okaeri.placeholders.message.CompiledMessage;

public final class Formatter {

    /**
     * ConcurrentHashMap rejects null keys and values, and a later with() for the same placeholder
     * replaces the earlier supplier.
     */
    private final Map<String, Supplier<?>> placeholders;

    public Formatter() {
        this.placeholders = new ConcurrentHashMap<>();
    }

    public static PlaceholderContext of(String message) {
        return PlaceholderContext.of(CompiledMessage.of(message));
    }

    /**
     * The configuration is read at call time, so text changed by reloadConfiguration is picked up
     * on the next call.
     */
    public static PlaceholderContext of(Function<MessageConfiguration, String> message) {
        return PlaceholderContext.of(CompiledMessage.of(message.apply(
                AfterowySchowek.getPlugin().getMessageConfiguration())));
    }

    /**
     * List entries are joined with newlines into one message before compiling, so a two-line entry
     * becomes "line1\nline2".
     */
    public static PlaceholderContext ofList(Function<MessageConfiguration, List<String>> message) {
        return PlaceholderContext.of(CompiledMessage.of(String.join("\n", message.apply(
                AfterowySchowek.getPlugin().getMessageConfiguration()))));
    }

    public static PlaceholderContext ofList(List<String> message) {
        return PlaceholderContext.of(CompiledMessage.of(String.join("\n", message)));
    }

    /**
     * Behaves the same as ofList(List<String>).
     */
    public static PlaceholderContext of(List<String> message) {
        return PlaceholderContext.of(CompiledMessage.of(String.join("\n", message)));
    }

    public Formatter with(String placeholder, Supplier<?> valueSupplier) {
        this.placeholders.put(placeholder, valueSupplier);
        return this;
    }

    public Formatter with(String placeholder, Object value) {
        // The receiver is captured now, but toString runs on each message() call, so a mutable
        // value is rendered in its state at formatting time. A null value throws
        // NullPointerException when the method reference is created.
        this.with(placeholder, value::toString);
        return this;
    }

    public String message(String message) {

        // Null or empty input returns "" without compiling anything or calling any supplier.
        if (message == null || message.isEmpty())
            return "";

        PlaceholderContext placeholderContext = PlaceholderContext.of(CompiledMessage.of(message));

        // Every supplier is called once per message() call. The map's iteration order is not
        // defined, so suppliers should not depend on each other.
        for (Map.Entry<String, Supplier<?>> placeholder : this.placeholders.entrySet()) {
            placeholderContext.with(placeholder.getKey(), placeholder.getValue().get());
        }

        return placeholderContext.apply();
    }

    /**
     * Convenience entry point for a chain such as Formatter.of("A", 1).with("B", 2).
     */
    public static Formatter of(String placeholder, Object value) {
        return new Formatter().with(placeholder, value::toString);
    }
}
