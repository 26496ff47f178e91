/*
 * Okaeri serializer for GuildMission. serialize writes the GUI item, the type as text, the mission
 * name and the levels list, and deserialize passes the data unchanged to the GuildMission
 * constructor.
 */
package pl.welletra.gildie.configuration.serializer;

import pl.welletra.schowek.lib.okaeri.configs.schema.GenericsDeclaration;
import pl.welletra.schowek.lib.okaeri.configs.serdes.DeserializationData;
import pl.welletra.schowek.lib.okaeri.configs.serdes.ObjectSerializer;
import pl.welletra.schowek.lib.okaeri.configs.serdes.SerializationData;
import pl.welletra.gildie.object.GuildMission;

public class GuildMissionTransformer implements ObjectSerializer<GuildMission> {

    @Override
    public boolean supports(Class<? super GuildMission> type) {
        return GuildMission.class.isAssignableFrom(type);
    }

    @Override
    public void serialize(GuildMission mission, SerializationData data, GenericsDeclaration generics) {
        data.add("itemInGui", mission.getItemInGui());
        // The type is stored through toString, so a null type throws NullPointerException here,
        // and reading it back means converting from that text.
        data.add("type", mission.getType().toString());
        data.add("missionName", mission.getMissionName());
        data.add("levels", mission.getLevels());
    }

    @Override
    public GuildMission deserialize(DeserializationData data, GenericsDeclaration generics) {
        return new GuildMission(data);
    }
}
