// Stand-in for the config library's OkaeriConfigInitializer (relocated okaeri-configs): what ConfigManager.create
// runs on a new config object.
package pl.welletra.schowek.lib.okaeri.configs;

@FunctionalInterface
public interface OkaeriConfigInitializer {
    void apply(OkaeriConfig config);
}
