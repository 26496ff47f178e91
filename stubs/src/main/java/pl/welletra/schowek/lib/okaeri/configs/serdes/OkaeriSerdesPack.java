// Stand-in for the config library's OkaeriSerdesPack (relocated okaeri-configs): registers a set of serializers
// and transformers at once.
package pl.welletra.schowek.lib.okaeri.configs.serdes;

@FunctionalInterface
public interface OkaeriSerdesPack {
    void register(SerdesRegistry registry);
}
