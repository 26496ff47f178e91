/*
 * Okaeri serializer for GuildMissionLevel. serialize writes the completion threshold and the money
 * reward under two keys, and deserialize hands the whole data object to the GuildMissionLevel
 * constructor.
 */
package pl.welletra.gildie.configuration.serializer;

import pl.welletra.schowek.lib.okaeri.configs.schema.GenericsDeclaration;
import pl.welletra.schowek.lib.okaeri.configs.serdes.DeserializationData;
import pl.welletra.schowek.lib.okaeri.configs.serdes.ObjectSerializer;
import pl.welletra.schowek.lib.okaeri.configs.serdes.SerializationData;
import pl.welletra.gildie.object.GuildMissionLevel;

public class GuildMissionLevelTransformer implements ObjectSerializer<GuildMissionLevel> {

    @Override
    public boolean supports(Class<? super GuildMissionLevel> type) {
        return GuildMissionLevel.class.isAssignableFrom(type);
    }

    @Override
    public void serialize(GuildMissionLevel level, SerializationData data, GenericsDeclaration generics) {
        // The keys written here are the ones the GuildMissionLevel constructor has to read for a
        // value to survive a save and reload.
        data.add("requiredAmountToCompleteLevel", level.getRequiredAmountToCompleteLevel());
        data.add("giveMoney", level.getGiveMoney());
    }

    @Override
    public GuildMissionLevel deserialize(DeserializationData data, GenericsDeclaration generics) {
        return new GuildMissionLevel(data);
    }
}
