// Stand-in for the Bukkit API's ConfigurationSection (org.bukkit.configuration.ConfigurationSection): nested keys
// addressed by dotted paths, with Bukkit's defaults (0, false, null) for missing ones.
package org.bukkit.configuration;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.inventory.ItemStack;

public class ConfigurationSection {
    protected final Map<String, Object> map = new LinkedHashMap<>();

    public Set<String> getKeys(boolean deep) {
        Set<String> keys = new LinkedHashSet<>();
        map.forEach((key, value) -> {
            keys.add(key);
            if (deep && value instanceof ConfigurationSection) {
                ((ConfigurationSection) value).getKeys(true).forEach(child -> keys.add(key + "." + child));
            }
        });
        return keys;
    }

    /**
     * An empty path gives null here, while Bukkit's get returns the section itself.
     */
    public Object get(String path) {
        int dot = path.indexOf('.');
        if (dot < 0) {
            return map.get(path);
        }
        Object section = map.get(path.substring(0, dot));
        return section instanceof ConfigurationSection ? ((ConfigurationSection) section).get(path.substring(dot + 1)) : null;
    }

    public boolean contains(String path) {
        return get(path) != null;
    }

    public void set(String path, Object value) {
        int dot = path.indexOf('.');
        if (dot < 0) {
            if (value == null) {
                map.remove(path);
            } else {
                map.put(path, value instanceof Map ? toSection((Map<?, ?>) value) : value);
            }
            return;
        }
        String key = path.substring(0, dot);
        if (!(map.get(key) instanceof ConfigurationSection)) {
            if (value == null) {
                return;
            }
            map.put(key, new ConfigurationSection());
        }
        ((ConfigurationSection) map.get(key)).set(path.substring(dot + 1), value);
    }

    public String getString(String path) {
        Object value = get(path);
        return value == null ? null : value.toString();
    }

    public int getInt(String path) {
        Object value = get(path);
        return value instanceof Number ? ((Number) value).intValue() : 0;
    }

    public long getLong(String path) {
        Object value = get(path);
        return value instanceof Number ? ((Number) value).longValue() : 0L;
    }

    public double getDouble(String path) {
        Object value = get(path);
        return value instanceof Number ? ((Number) value).doubleValue() : 0.0;
    }

    public boolean getBoolean(String path) {
        return Boolean.TRUE.equals(get(path));
    }

    /**
     * Every non-null element becomes text, maps and lists included, where Bukkit keeps only
     * strings and primitive wrappers.
     */
    public List<String> getStringList(String path) {
        List<String> list = new ArrayList<>();
        if (get(path) instanceof List) {
            for (Object value : (List<?>) get(path)) {
                if (value != null) {
                    list.add(value.toString());
                }
            }
        }
        return list;
    }

    public ConfigurationSection getConfigurationSection(String path) {
        Object value = get(path);
        return value instanceof ConfigurationSection ? (ConfigurationSection) value : null;
    }

    public ItemStack getItemStack(String path) {
        Object value = get(path);
        return value instanceof ItemStack ? (ItemStack) value : null;
    }

    /**
     * Loaded maps become sections, and a map that was written from an item stack becomes that item stack again.
     */
    @SuppressWarnings("unchecked")
    protected static Object toSection(Map<?, ?> values) {
        // Any map with an == key becomes an item stack, whatever class it names, whereas Bukkit
        // looks the name up among its registered serializable classes.
        if (values.containsKey("==")) {
            return ItemStack.deserialize((Map<String, Object>) values);
        }
        ConfigurationSection section = new ConfigurationSection();
        values.forEach((key, value) -> section.map.put(String.valueOf(key),
                value instanceof Map ? toSection((Map<?, ?>) value) : value));
        return section;
    }

    protected Map<String, Object> toMap() {
        Map<String, Object> values = new LinkedHashMap<>();
        map.forEach((key, value) -> {
            if (value instanceof ConfigurationSection) {
                values.put(key, ((ConfigurationSection) value).toMap());
            } else if (value instanceof ItemStack) {
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("==", "org.bukkit.inventory.ItemStack");
                item.putAll(((ItemStack) value).serialize());
                values.put(key, item);
            } else {
                values.put(key, value);
            }
        });
        return values;
    }
}
