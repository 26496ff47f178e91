// Stand-in for the config library's ObjectSerializer (relocated okaeri-configs): writes objects of the types it
// supports as a section of keys, and reads them back from one.
package pl.welletra.schowek.lib.okaeri.configs.serdes;

import pl.welletra.schowek.lib.okaeri.configs.schema.GenericsDeclaration;

public interface ObjectSerializer<T> {
    boolean supports(Class<? super T> type);

    void serialize(T object, SerializationData data, GenericsDeclaration generics);

    T deserialize(DeserializationData data, GenericsDeclaration generics);
}
