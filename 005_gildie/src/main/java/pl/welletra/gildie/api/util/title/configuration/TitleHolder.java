package pl.welletra.gildie.api.util.title.configuration;

import lombok.Getter;
import pl.welletra.schowek.api.util.color.IridiumColorAPI;
import pl.welletra.schowek.lib.okaeri.configs.OkaeriConfig;

/**
 * A title with its subtitle and timing (fade-in, stay, fade-out in ticks), kept as a section of messages.yml.
 */
@Getter
public class TitleHolder extends OkaeriConfig {

    public String title;
    public String subtitle;
    public int fadeIn;
    public int stay;
    public int fadeOut;

    /**
     * The constructor with no arguments lets the config library create the section and fill the
     * public fields.
     */
    public TitleHolder() {
    }

    public TitleHolder(String title, String subtitle, int fadeIn, int stay, int fadeOut) {
        this.title = title;
        this.subtitle = subtitle;
        this.fadeIn = fadeIn;
        this.stay = stay;
        this.fadeOut = fadeOut;
    }

    /**
     * Colours the title and subtitle in place.
     */
    public void fixColor() {
        // This overwrites the stored text, so a second call processes strings that are already
        // coloured.
        this.title = IridiumColorAPI.process(this.title);
        this.subtitle = IridiumColorAPI.process(this.subtitle);
    }
}
