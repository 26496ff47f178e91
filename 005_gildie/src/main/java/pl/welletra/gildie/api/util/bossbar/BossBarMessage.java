/*
 * Immutable boss bar setting made of text, colour and style. The text is colour-processed once,
 * whether the object is built directly or from configuration data.
 */
package pl.welletra.gildie.api.util.bossbar;

import org.bukkit.boss.BarColor;
import org.bukkit.boss.BarStyle;

import pl.welletra.schowek.api.util.color.IridiumColorAPI;
import pl.welletra.schowek.lib.okaeri.configs.serdes.DeserializationData;

public class BossBarMessage {

    private final String text;
    private final BarColor color;
    private final BarStyle style;

    public BossBarMessage(String text, BarColor color, BarStyle style) {
        this.text = IridiumColorAPI.process(text);
        this.color = color;
        this.style = style;
    }

    public BossBarMessage(DeserializationData data) {
        this.text = IridiumColorAPI.process(data.get("text", String.class));
        // valueOf needs the exact constant name, such as RED. An unknown name throws
        // IllegalArgumentException, and a null value from a missing key throws
        // NullPointerException.
        this.color = BarColor.valueOf(data.get("color", String.class));
        this.style = BarStyle.valueOf(data.get("style", String.class));
    }

    public String getText() {
        return this.text;
    }

    public BarColor getColor() {
        return this.color;
    }

    public BarStyle getStyle() {
        return this.style;
    }
}
