// Stand-in for the config library's GenericsDeclaration (relocated okaeri-configs): a declared type with its type
// arguments (e.g. Map<Integer, Limit>), so values can be read back as that type.
package pl.welletra.schowek.lib.okaeri.configs.schema;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Arrays;

public final class GenericsDeclaration {
    private final Class<?> type;
    private final GenericsDeclaration[] subtypes;

    private GenericsDeclaration(Class<?> type, GenericsDeclaration[] subtypes) {
        this.type = type;
        this.subtypes = subtypes;
    }

    public static GenericsDeclaration of(Type type) {
        if (type instanceof ParameterizedType) {
            ParameterizedType parameterized = (ParameterizedType) type;
            return new GenericsDeclaration((Class<?>) parameterized.getRawType(),
                    Arrays.stream(parameterized.getActualTypeArguments()).map(GenericsDeclaration::of).toArray(GenericsDeclaration[]::new));
        }
        return new GenericsDeclaration(type instanceof Class ? (Class<?>) type : Object.class, new GenericsDeclaration[0]);
    }

    public static GenericsDeclaration of(Class<?> type, Class<?>... subtypes) {
        return new GenericsDeclaration(type, Arrays.stream(subtypes).map(GenericsDeclaration::of).toArray(GenericsDeclaration[]::new));
    }

    public Class<?> getType() {
        return type;
    }

    /**
     * The type argument at that index, or Object when it is not declared.
     */
    public GenericsDeclaration getSubtype(int index) {
        return index < subtypes.length ? subtypes[index] : of(Object.class);
    }
}
