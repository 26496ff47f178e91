/*
 * Refuses the login of any player whose guild is banned, before the player joins, with a kick
 * message carrying the guild's ban reason.
 */
package pl.welletra.gildie.listener;

import org.bukkit.Bukkit;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerPreLoginEvent;

import pl.welletra.gildie.AfteroweGildie;
import pl.welletra.gildie.api.util.message.Formatter;

public class PlayerPreLogin implements Listener {

    private final AfteroweGildie plugin;
    public PlayerPreLogin(AfteroweGildie plugin) {
        this.plugin = plugin;
        Bukkit.getPluginManager().registerEvents(this, plugin);
    }

    /**
     * Runs at LOWEST priority, so later listeners already see the disallowed result. The lookup
     * uses the name because the pre-login event carries no Player object.
     */
    @EventHandler(priority = EventPriority.LOWEST)
    public void onPlayerLogin(AsyncPlayerPreLoginEvent event) {
        String playerName = event.getName();

        plugin.getGuildManager().getGuild(playerName).ifPresent(guild -> {
            if(guild.isBanned()) {
                event.disallow(AsyncPlayerPreLoginEvent.Result.KICK_BANNED, Formatter.ofList(plugin.getMessageConfiguration().kickBanned)
                        .with("REASON", guild.getBanReason()).apply());
            }
        });
    }
}
