/*
 * Static helpers that send text to command senders. Text can come from a line list joined by
 * newlines, an applied PlaceholderContext, a MessageConfiguration selector, a Formatter applied to
 * a string, or a broadcast to online or given players. The Player varargs overload is the only one
 * that runs IridiumColorAPI.process; the others send their text as produced.
 */
package pl.welletra.schowek.api.util.message;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.function.Function;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

import pl.welletra.schowek.AfterowySchowek;
import pl.welletra.schowek.api.util.color.IridiumColorAPI;
import pl.welletra.schowek.configuration.MessageConfiguration;
import pl.welletra.schowek.lib.okaeri.placeholders.context.PlaceholderContext;

public class MessageUtil {

    public static void sendMessage(final CommandSender sender, final List<String> message) {
        sender.sendMessage(String.join("\n", message));
    }

    public static void sendMessage(final CommandSender sender, final PlaceholderContext placeholderContext) {
        sender.sendMessage(placeholderContext.apply());
    }

    public static void sendMessage(CommandSender sender,
                                   final Function<MessageConfiguration, String> message) {
        // The selector runs against the configuration current at send time.
        sender.sendMessage(message.apply(AfterowySchowek.getPlugin().getMessageConfiguration()));
    }

    public static void sendListMessage(final CommandSender sender, final Function<MessageConfiguration,
            List<String>> message) {
        sender.sendMessage(String.join("\n", message.apply(AfterowySchowek.getPlugin().getMessageConfiguration())));
    }

    public static void sendMessage(final CommandSender sender,
                                   final String message,
                                   final Formatter formatter) {
        sender.sendMessage(formatter.message(message));
    }

    public static void sendBroadcastMessage(final PlaceholderContext placeholderContext) {
        // apply() runs separately for each online player rather than once for everyone.
        Bukkit.getOnlinePlayers().forEach(player -> player.sendMessage(placeholderContext.apply()));
    }

    public static void sendBroadcastMessage(final Collection<Player> players, final PlaceholderContext placeholderContext) {
        // Each player goes through the single-sender PlaceholderContext overload, so the context
        // is applied once per player.
        players.forEach(player -> sendMessage(player, placeholderContext));
    }

    public static void sendMessage(Player player, String... messages) {
        // The messages are colour-processed individually, then joined with newlines.
        player.sendMessage(String.join("\n", IridiumColorAPI.process(Arrays.asList(messages))));
    }
}
