// Stand-in for the config library's VectorSerializer (relocated okaeri-configs-yaml-bukkit): a vector as its
// keys x, y and z.
package pl.welletra.schowek.lib.okaeri.configs.yaml.bukkit.serdes.serializer;

import org.bukkit.util.Vector;

import pl.welletra.schowek.lib.okaeri.configs.schema.GenericsDeclaration;
import pl.welletra.schowek.lib.okaeri.configs.serdes.DeserializationData;
import pl.welletra.schowek.lib.okaeri.configs.serdes.ObjectSerializer;
import pl.welletra.schowek.lib.okaeri.configs.serdes.SerializationData;

public class VectorSerializer implements ObjectSerializer<Vector> {

    @Override
    public boolean supports(Class<? super Vector> type) {
        return Vector.class.isAssignableFrom(type);
    }

    @Override
    public void serialize(Vector object, SerializationData data, GenericsDeclaration generics) {
        data.add("x", object.getX());
        data.add("y", object.getY());
        data.add("z", object.getZ());
    }

    @Override
    public Vector deserialize(DeserializationData data, GenericsDeclaration generics) {
        return new Vector(data.get("x", Double.class), data.get("y", Double.class), data.get("z", Double.class));
    }
}
