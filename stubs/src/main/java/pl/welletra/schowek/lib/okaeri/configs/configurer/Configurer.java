// Stand-in for the config library's Configurer (relocated okaeri-configs): turns config values into plain file
// values (maps, lists, strings, numbers) and back, through the serdes registry; the file format is the subclass's.
package pl.welletra.schowek.lib.okaeri.configs.configurer;

import java.lang.invoke.MethodType;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiFunction;

import pl.welletra.schowek.lib.okaeri.configs.ConfigManager;
import pl.welletra.schowek.lib.okaeri.configs.OkaeriConfig;
import pl.welletra.schowek.lib.okaeri.configs.annotation.CustomKey;
import pl.welletra.schowek.lib.okaeri.configs.annotation.Exclude;
import pl.welletra.schowek.lib.okaeri.configs.schema.GenericsDeclaration;
import pl.welletra.schowek.lib.okaeri.configs.serdes.DeserializationData;
import pl.welletra.schowek.lib.okaeri.configs.serdes.ObjectSerializer;
import pl.welletra.schowek.lib.okaeri.configs.serdes.SerdesContext;
import pl.welletra.schowek.lib.okaeri.configs.serdes.SerdesRegistry;
import pl.welletra.schowek.lib.okaeri.configs.serdes.SerializationData;

public abstract class Configurer {
    private final SerdesRegistry registry = new SerdesRegistry();

    public SerdesRegistry getRegistry() {
        return registry;
    }

    /**
     * The file's text as a map of keys to plain values.
     */
    public abstract Map<String, Object> read(String text);

    /**
     * One top-level key with its plain value, as file text.
     */
    public abstract String write(String key, Object value);

    /**
     * One comment line, as file text.
     */
    public abstract String comment(String line);

    /**
     * The instance fields of a config class (its own after its superclasses'), which are its keys; @Exclude ones
     * are left out.
     */
    public static List<Field> fields(Class<?> type) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = type; c != OkaeriConfig.class && c != Object.class; c = c.getSuperclass()) {
            List<Field> own = new ArrayList<>();
            for (Field field : c.getDeclaredFields()) {
                if (!Modifier.isStatic(field.getModifiers()) && !Modifier.isTransient(field.getModifiers()) && !field.isSynthetic()
                        && !field.isAnnotationPresent(Exclude.class)) {
                    field.setAccessible(true);
                    own.add(field);
                }
            }
            fields.addAll(0, own);
        }
        return fields;
    }

    /**
     * The field's key in the file: its @CustomKey, else its name.
     */
    public static String key(Field field) {
        CustomKey customKey = field.getAnnotation(CustomKey.class);
        return customKey == null ? field.getName() : customKey.value();
    }

    public static Object get(Field field, Object owner) {
        try {
            return field.get(owner);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Sets each field whose key the map holds.
     */
    public void fill(OkaeriConfig config, Map<String, Object> values) {
        for (Field field : fields(config.getClass())) {
            if (values.containsKey(key(field))) {
                try {
                    field.set(config, resolve(values.get(key(field)), GenericsDeclaration.of(field.getGenericType()), new SerdesContext(field)));
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }

    @SuppressWarnings("unchecked")
    public Object simplify(Object value) {
        if (value == null) {
            return null;
        }
        if (value instanceof OkaeriConfig) {
            Map<String, Object> section = new LinkedHashMap<>();
            fields(value.getClass()).forEach(field -> section.put(key(field), simplify(get(field, value))));
            return section;
        }
        ObjectSerializer<Object> serializer = (ObjectSerializer<Object>) registry.getSerializer(value.getClass());
        if (serializer != null) {
            SerializationData data = new SerializationData(this);
            serializer.serialize(value, data, GenericsDeclaration.of(value.getClass()));
            return data.asMap();
        }
        if (value instanceof Collection) {
            List<Object> list = new ArrayList<>();
            ((Collection<?>) value).forEach(element -> list.add(simplify(element)));
            return list;
        }
        if (value instanceof Map) {
            Map<Object, Object> map = new LinkedHashMap<>();
            ((Map<?, ?>) value).forEach((key, element) -> map.put(simplify(key), simplify(element)));
            return map;
        }
        if (value instanceof Enum) {
            return ((Enum<?>) value).name();
        }
        BiFunction<Object, SerdesContext, Object> transformer = registry.getTransformer(value.getClass(), String.class);
        return transformer == null ? value : transformer.apply(value, new SerdesContext(null));
    }

    public Object resolve(Object value, GenericsDeclaration generics) {
        return resolve(value, generics, new SerdesContext(null));
    }

    /**
     * The value made the declared type; a value no transformer takes as it is goes through its text.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public Object resolve(Object value, GenericsDeclaration generics, SerdesContext context) {
        Class<?> type = MethodType.methodType(generics.getType()).wrap().returnType();
        if (value == null) {
            return null;
        }
        if (OkaeriConfig.class.isAssignableFrom(type)) {
            OkaeriConfig config = (OkaeriConfig) ConfigManager.instantiate(type);
            fill(config, (Map<String, Object>) value);
            return config;
        }
        ObjectSerializer<?> serializer = registry.getSerializer(type);
        if (serializer != null) {
            return serializer.deserialize(new DeserializationData(this, (Map<String, Object>) value), generics);
        }
        if (Collection.class.isAssignableFrom(type)) {
            // Any collection type gets an ArrayList in this stub, whereas okaeri-configs builds a
            // collection that fits the declared type, such as a set for a Set field.
            List<Object> list = new ArrayList<>();
            ((Collection<?>) value).forEach(element -> list.add(resolve(element, generics.getSubtype(0))));
            return list;
        }
        if (Map.class.isAssignableFrom(type)) {
            Map<Object, Object> map = new LinkedHashMap<>();
            ((Map<?, ?>) value).forEach((key, element) ->
                    map.put(resolve(key, generics.getSubtype(0)), resolve(element, generics.getSubtype(1))));
            return map;
        }
        if (type.isEnum()) {
            return Enum.valueOf((Class) type, value.toString());
        }
        BiFunction<Object, SerdesContext, Object> transformer = registry.getTransformer(value.getClass(), type);
        if (transformer != null) {
            return transformer.apply(value, context);
        }
        if (type == String.class) {
            return value.toString();
        }
        transformer = registry.getTransformer(String.class, type);
        if (transformer != null) {
            return transformer.apply(value.toString(), context);
        }
        if (Number.class.isAssignableFrom(type) && !type.isInstance(value)) {
            BigDecimal number = new BigDecimal(value.toString());
            if (type == Integer.class) {
                return number.intValueExact();
            }
            if (type == Short.class) {
                return number.shortValueExact();
            }
            if (type == Long.class) {
                return number.longValueExact();
            }
            return number.doubleValue();
        }
        return type.cast(value);
    }
}
