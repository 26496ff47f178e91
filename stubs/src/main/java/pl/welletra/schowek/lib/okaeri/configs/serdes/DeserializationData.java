// Stand-in for the config library's DeserializationData (relocated okaeri-configs): the section an
// ObjectSerializer reads, each value turned into the asked type (null when the key is absent).
package pl.welletra.schowek.lib.okaeri.configs.serdes;

import java.util.List;
import java.util.Map;

import pl.welletra.schowek.lib.okaeri.configs.configurer.Configurer;
import pl.welletra.schowek.lib.okaeri.configs.schema.GenericsDeclaration;

public class DeserializationData {
    private final Configurer configurer;
    private final Map<String, Object> values;

    public DeserializationData(Configurer configurer, Map<String, Object> values) {
        this.configurer = configurer;
        this.values = values;
    }

    public <T> T get(String key, Class<T> type) {
        return type.cast(configurer.resolve(values.get(key), GenericsDeclaration.of(type)));
    }

    @SuppressWarnings("unchecked")
    public <T> List<T> getAsList(String key, Class<T> type) {
        return (List<T>) configurer.resolve(values.get(key), GenericsDeclaration.of(List.class, type));
    }

    @SuppressWarnings("unchecked")
    public <K, V> Map<K, V> getAsMap(String key, Class<K> keyType, Class<V> valueType) {
        return (Map<K, V>) configurer.resolve(values.get(key), GenericsDeclaration.of(Map.class, keyType, valueType));
    }
}
