/*
 * Looks up a title and its timing in the plugin's message configuration through a selector
 * function, runs both lines through a Formatter and shows them to one player.
 */
package pl.welletra.gildie.api.util.title;

import java.util.function.Function;

import org.bukkit.entity.Player;

import pl.welletra.gildie.AfteroweGildie;
import pl.welletra.gildie.api.util.message.Formatter;
import pl.welletra.gildie.api.util.title.configuration.TitleHolder;
import pl.welletra.gildie.configuration.MessageConfiguration;

/**
 * Shows a title from the message configuration, its placeholders filled by a Formatter when one is given.
 */
public class TitleAPI {

    public static void sendTitle(Player player, Function<MessageConfiguration, TitleHolder> title) {
        // Passes a newly made Formatter that has had no values added through with().
        sendTitle(player, title, new Formatter());
    }

    public static void sendTitle(Player player, Function<MessageConfiguration, TitleHolder> title, Formatter formatter) {
        // The selector runs against the configuration the plugin holds at the moment of the call,
        // not one captured earlier.
        TitleHolder holder = title.apply(AfteroweGildie.getPlugin().getMessageConfiguration());
        player.sendTitle(formatter.message(holder.getTitle()), formatter.message(holder.getSubtitle()),
                holder.getFadeIn(), holder.getStay(), holder.getFadeOut());
    }
}
