// Stand-in for the placeholder library's CompiledMessage (relocated okaeri-placeholders): a message text whose
// {NAME} keys a PlaceholderContext fills.
package pl.welletra.schowek.lib.okaeri.placeholders.message;

public final class CompiledMessage {
    private final String raw;

    private CompiledMessage(String raw) {
        this.raw = raw;
    }

    public static CompiledMessage of(String raw) {
        return new CompiledMessage(raw);
    }

    public String getRaw() {
        return raw;
    }
}
