/*
 * Okaeri serializer for GuildEnlarge. serialize writes the four getter values under fixed keys,
 * and deserialize passes the data to the GuildEnlarge constructor, which reads those same keys
 * back.
 */
package pl.welletra.gildie.configuration.serializer;

import pl.welletra.gildie.configuration.object.GuildEnlarge;
import pl.welletra.schowek.lib.okaeri.configs.schema.GenericsDeclaration;
import pl.welletra.schowek.lib.okaeri.configs.serdes.DeserializationData;
import pl.welletra.schowek.lib.okaeri.configs.serdes.ObjectSerializer;
import pl.welletra.schowek.lib.okaeri.configs.serdes.SerializationData;

public class GuildEnlargeSerializer implements ObjectSerializer<GuildEnlarge> {

    @Override
    public boolean supports(Class<? super GuildEnlarge> type) {
        return GuildEnlarge.class.isAssignableFrom(type);
    }

    @Override
    public void serialize(GuildEnlarge object, SerializationData data, GenericsDeclaration generics) {
        // These key names must stay identical to those read in GuildEnlarge(DeserializationData),
        // or a save and reload loses the value.
        data.add("level", object.getLevel());
        data.add("size", object.getSize());
        data.add("requiredItem", object.getRequiredItem());
        data.add("requiredMoney", object.getRequiredMoney());

    }

    @Override
    public GuildEnlarge deserialize(DeserializationData data, GenericsDeclaration generics) {
        return new GuildEnlarge(data);
    }
}
