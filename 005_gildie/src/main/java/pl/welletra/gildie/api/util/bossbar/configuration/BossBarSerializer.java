/*
 * Lets the configuration library save and read BossBarMessage fields. Writing stores the three
 * parts as strings, and reading is handed to the BossBarMessage constructor that takes
 * DeserializationData.
 */
package pl.welletra.gildie.api.util.bossbar.configuration;

import pl.welletra.gildie.api.util.bossbar.BossBarMessage;
import pl.welletra.schowek.api.util.color.IridiumColorAPI;
import pl.welletra.schowek.lib.okaeri.configs.schema.GenericsDeclaration;
import pl.welletra.schowek.lib.okaeri.configs.serdes.DeserializationData;
import pl.welletra.schowek.lib.okaeri.configs.serdes.ObjectSerializer;
import pl.welletra.schowek.lib.okaeri.configs.serdes.SerializationData;

public class BossBarSerializer implements ObjectSerializer<BossBarMessage>{

    @Override
    public boolean supports(Class<? super BossBarMessage> type) {
        // The parameter is bounded as a supertype of BossBarMessage, so this is true for
        // BossBarMessage itself and false for wider types such as Object.
        return BossBarMessage.class.isAssignableFrom(type);
    }

    @Override
    public void serialize(BossBarMessage bossBar, SerializationData data, GenericsDeclaration generics) {
        // The text is held already colour-processed, so it is written back in uncoloured form, and
        // the constructor processes it again on load.
        data.add("text", IridiumColorAPI.deColor(bossBar.getText()));
        data.add("color", bossBar.getColor().toString());
        data.add("style", bossBar.getStyle().toString());
    }

    @Override
    public BossBarMessage deserialize(DeserializationData data, GenericsDeclaration generics) {
        return new BossBarMessage(data);
    }
}
