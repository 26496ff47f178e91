/*
 * Blocks the teleport-request commands /tpa and /tpaccept for guild members standing inside their
 * own guild's region, unless they have TPA_COMMAND. Players outside any region, or inside another
 * guild's region, are not checked.
 */
package pl.welletra.gildie.listener;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;

import pl.welletra.gildie.AfteroweGildie;
import pl.welletra.gildie.api.util.message.MessageUtil;
import pl.welletra.gildie.enums.Permissions;
import pl.welletra.gildie.object.Guild;

public class PlayerCommand implements Listener {

    private final AfteroweGildie plugin;

    public PlayerCommand(AfteroweGildie plugin) {
        this.plugin = plugin;
        Bukkit.getPluginManager().registerEvents(this, plugin);
    }

    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    public void onPlayerCommandPreprocess(PlayerCommandPreprocessEvent event) {
        Player player = event.getPlayer();

        plugin.getGuildManager().findRegionAtLocation(player.getLocation()).ifPresent(region -> {
            final Guild guild = region.getGuild();

            // Only the first word counts, so "/tpa name" matches "/tpa". Any other spelling of the
            // command is not matched.
            String command = event.getMessage().toLowerCase().split(" ")[0];
            if (!guild.isMember(player)) return;

            if (command.equalsIgnoreCase("/tpa") || command.equalsIgnoreCase("/tpaccept")) {
                if (!guild.hasPermission(player, Permissions.TPA_COMMAND)) {
                    event.setCancelled(true);
                    MessageUtil.sendMessage(player, config -> config.denyTpaCommand);
                }
            }
        });

    }

}
