/*
 * Routes chat lines that begin with an exclamation mark to a guild's private channels, and fills
 * the chat format's placeholders with the sender's points and guild tag. A "!!" prefix goes to
 * allied guilds and a single "!" goes to the sender's own guild. In both cases the public message
 * is cancelled only when the sender belongs to a guild. The constructor registers the listener
 * with Bukkit, so creating an instance is enough to activate it.
 */
package pl.welletra.gildie.listener;

import java.util.Optional;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;

import pl.welletra.gildie.AfteroweGildie;
import pl.welletra.gildie.api.util.message.Formatter;
import pl.welletra.gildie.object.Guild;
import pl.welletra.gildie.object.User;

public class AsyncPlayerChat implements Listener {

    private final AfteroweGildie plugin;

    public AsyncPlayerChat(AfteroweGildie plugin) {
        this.plugin = plugin;
        Bukkit.getPluginManager().registerEvents(this, plugin);
    }

    /**
     * Because of HIGHEST priority and ignoreCancelled, chat that other listeners already cancelled
     * is skipped.
     */
    @EventHandler(ignoreCancelled = true, priority = EventPriority.HIGHEST)
    public void onAsyncPlayerChat(AsyncPlayerChatEvent event) {
        final Player player = event.getPlayer();

        // The "!!" test comes first because "!!" also starts with "!". So "!!hi" reaches allies as
        // "hi", and "!hi" reaches the own guild as "hi". Without a guild, the message stays public
        // with its marks.
        if (event.getMessage().startsWith("!")) {

            // Wysłanie wiadomości na chat sojuszniczych gildi
            if (event.getMessage().startsWith("!!")) {
                plugin.getGuildManager().getGuild(player).ifPresent(guild -> {
                    event.setCancelled(true);
                    guild.sendToAllyMembers(Formatter.of(config -> config.allyGuildChat)
                            .with("PLAYER", player.getName())
                            .with("MESSAGE", event.getMessage().replaceFirst("!!", ""))
                            .apply());
                });
            } else {
                // Wysłanie wiadomości na chat gildi
                plugin.getGuildManager().getGuild(player).ifPresent(guild -> {
                    event.setCancelled(true);
                    guild.sendToMembers(Formatter.of(config -> config.guildChat)
                            .with("PLAYER", player.getName())
                            .with("MESSAGE", event.getMessage().replaceFirst("!", ""))
                            .apply());
                });
            }

        }

        // findOrCreate ensures a User record exists for the points placeholder, even for a player
        // chatting for the first time.
        User user = plugin.getUserManager().findOrCreate(player);

        String format = event.getFormat();
        format = format.replace("{POINTS}", user.getPoints() + "");
        Optional<Guild> guildOptional = plugin.getGuildManager().getGuild(player);

        if (guildOptional.isPresent()) {
            Guild guild = guildOptional.get();
            // The configured tag template has its own {TAG} placeholder, which is filled with the
            // guild's tag before the template replaces {TAG} in the chat format. Players without a
            // guild get an empty string instead.
            format = format.replace("{TAG}", plugin.getMessageConfiguration().guildFormatTagChat.replace("{TAG}", guild.getTag()));
        } else {
            format = format.replace("{TAG}", "");
        }

        event.setFormat(format);
    }

}
