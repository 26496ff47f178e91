/*
 * Static helpers that send plain, configured, placeholder-filled or colour-processed text to
 * senders and players. Multi-line content is sent as one string with newline separators, not as
 * separate sendMessage calls.
 */
package pl.welletra.gildie.api.util.message;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.function.Function;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

import pl.welletra.gildie.AfteroweGildie;
import pl.welletra.schowek.api.util.color.IridiumColorAPI;
import pl.welletra.gildie.configuration.MessageConfiguration;
import pl.welletra.schowek.lib.okaeri.placeholders.context.PlaceholderContext;

public class MessageUtil {

    public static void sendMessage(CommandSender sender, List<String> message) {
        sender.sendMessage(String.join("\n", message));
    }

    public static void sendMessage(CommandSender sender, PlaceholderContext placeholderContext) {
        // Only this overload ignores a null sender. The other overloads call the sender directly
        // and throw NullPointerException on null.
        if(sender == null)
            return;

        sender.sendMessage(placeholderContext.apply());
    }

    public static void sendMessage(CommandSender sender, Function<MessageConfiguration, String> message) {
        sender.sendMessage(message.apply(AfteroweGildie.getPlugin().getMessageConfiguration()));
    }

    public static void sendListMessage(CommandSender sender, Function<MessageConfiguration, List<String>> message) {
        sender.sendMessage(String.join("\n", message.apply(AfteroweGildie.getPlugin().getMessageConfiguration())));
    }

    public static void sendMessage(CommandSender sender, String message, Formatter formatter) {
        sender.sendMessage(formatter.message(message));
    }

    public static void sendBroadcastMessage(PlaceholderContext placeholderContext) {
        // The context is applied again for every online player, so nothing is built when no one is
        // online.
        Bukkit.getOnlinePlayers().forEach(player -> player.sendMessage(placeholderContext.apply()));
    }

    public static void sendBroadcastMessage(Collection<Player> players, PlaceholderContext placeholderContext) {
        // Goes through the null-checking overload, so null entries in the collection are skipped.
        players.forEach(player -> sendMessage(player, placeholderContext));
    }

    public static void sendMessage(Player player, String ...message) {
        // Each line is colour-processed on its own before the lines are joined.
        player.sendMessage(String.join("\n", IridiumColorAPI.process(Arrays.asList(message))));
    }

}
