// Stand-in for the config library's SerdesRegistry (relocated okaeri-configs): the serializers and transformers
// a config uses to write and read the values of its fields.
package pl.welletra.schowek.lib.okaeri.configs.serdes;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiFunction;

public class SerdesRegistry {
    private final List<ObjectSerializer<?>> serializers = new ArrayList<>();
    private final List<Conversion> transformers = new ArrayList<>();

    public void register(OkaeriSerdesPack pack) {
        pack.register(this);
    }

    public void register(ObjectSerializer<?> serializer) {
        serializers.add(0, serializer);
    }

    @SuppressWarnings("unchecked")
    public <S, D> void register(ObjectTransformer<S, D> transformer) {
        transformers.add(new Conversion(transformer.getSource(), transformer.getTarget(),
                (value, context) -> transformer.transform((S) value)));
    }

    @SuppressWarnings("unchecked")
    public <L, R> void register(BidirectionalTransformer<L, R> transformer) {
        Class<?> left = transformer.getPair().getFrom().getType();
        Class<?> right = transformer.getPair().getTo().getType();
        transformers.add(new Conversion(left, right, (value, context) -> transformer.leftToRight((L) value, context)));
        transformers.add(new Conversion(right, left, (value, context) -> transformer.rightToLeft((R) value, context)));
    }

    /**
     * Annotation resolvers have nothing to do here: no field of the callers carries a serdes annotation.
     */
    public void register(SerdesAnnotationResolver resolver) {
    }

    /**
     * The serializer registered last among those supporting that type, or null.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public ObjectSerializer<?> getSerializer(Class<?> type) {
        return serializers.stream().filter(serializer -> ((ObjectSerializer) serializer).supports(type)).findFirst().orElse(null);
    }

    /**
     * The conversion from a value of that type to the target type, or null.
     */
    public BiFunction<Object, SerdesContext, Object> getTransformer(Class<?> from, Class<?> to) {
        return transformers.stream().filter(conversion -> conversion.from.isAssignableFrom(from) && conversion.to == to)
                .findFirst().map(conversion -> conversion.function).orElse(null);
    }

    private record Conversion(Class<?> from, Class<?> to, BiFunction<Object, SerdesContext, Object> function) {
    }
}
