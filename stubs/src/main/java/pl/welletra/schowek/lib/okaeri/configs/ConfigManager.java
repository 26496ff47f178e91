// Stand-in for the config library's ConfigManager (relocated okaeri-configs): makes a config object and hands it
// to the caller's initializer, which binds its file and loads it.
package pl.welletra.schowek.lib.okaeri.configs;

import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.util.Arrays;
import java.util.Comparator;

public final class ConfigManager {

    private ConfigManager() {
    }

    public static <T extends OkaeriConfig> T create(Class<T> type, OkaeriConfigInitializer initializer) {
        T config = instantiate(type);
        initializer.apply(config);
        return config;
    }

    /**
     * An object of that type made through its constructor with the fewest parameters, given their default values
     * (null, 0, false); the fields are filled afterwards.
     */
    public static <T> T instantiate(Class<T> type) {
        try {
            Constructor<?> constructor = Arrays.stream(type.getDeclaredConstructors())
                    .min(Comparator.comparingInt(Constructor::getParameterCount)).orElseThrow();
            constructor.setAccessible(true);
            Object[] args = Arrays.stream(constructor.getParameterTypes())
                    .map(parameter -> parameter.isPrimitive() ? Array.get(Array.newInstance(parameter, 1), 0) : null)
                    .toArray();
            return type.cast(constructor.newInstance(args));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot create " + type.getName(), e);
        }
    }
}
