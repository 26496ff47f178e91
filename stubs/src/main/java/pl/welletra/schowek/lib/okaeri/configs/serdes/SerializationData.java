// Stand-in for the config library's SerializationData (relocated okaeri-configs): the section an ObjectSerializer
// writes, each value made plain as it is added.
package pl.welletra.schowek.lib.okaeri.configs.serdes;

import java.util.LinkedHashMap;
import java.util.Map;

import pl.welletra.schowek.lib.okaeri.configs.configurer.Configurer;

public class SerializationData {
    private final Configurer configurer;
    private final Map<String, Object> values = new LinkedHashMap<>();

    public SerializationData(Configurer configurer) {
        this.configurer = configurer;
    }

    public void add(String key, Object value) {
        values.put(key, configurer.simplify(value));
    }

    public <K, V> void addAsMap(String key, Map<K, V> value, Class<K> keyType, Class<V> valueType) {
        // Ignores keyType and valueType, which okaeri-configs uses to simplify the map's keys and
        // values.
        add(key, value);
    }

    public Map<String, Object> asMap() {
        return values;
    }
}
