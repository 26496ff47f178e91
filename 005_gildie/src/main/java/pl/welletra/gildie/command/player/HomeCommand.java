/*
 * Teleports any guild member, not just the owner, to their guild region's home. The move goes
 * through the teleport manager, which receives the configured teleportGuildBase value; a player
 * without a guild gets a message instead.
 */
package pl.welletra.gildie.command.player;

import java.util.Collections;
import java.util.List;
import java.util.Optional;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

import pl.welletra.gildie.AfteroweGildie;
import pl.welletra.gildie.api.command.PlayerCommand;
import pl.welletra.gildie.api.util.message.MessageUtil;
import pl.welletra.gildie.object.Guild;

public class HomeCommand extends PlayerCommand {

    private final AfteroweGildie plugin;

    public HomeCommand(AfteroweGildie plugin){
        super("dom","afterowegildie.home","","baza");
        this.plugin = plugin;
    }

    @Override
    public void onCommand(Player player, String[] args) {
        Optional<Guild> optionalGuild = plugin.getGuildManager().getGuild(player);
        if (!optionalGuild.isPresent()){
            MessageUtil.sendMessage(player, messages -> messages.noHasGuild);
            return;
        }
        optionalGuild.ifPresent(guild -> {
                // Rather than calling player.teleport directly, the move is handed to the teleport
                // manager together with the configured value.
                plugin.getTeleportManager().teleport(
                    player,
                    guild.getRegion().getHome(),
                    plugin.getPluginConfiguration().teleportGuildBase
                 );
         });
    }

    @Override
    public List<String> tabComplete(CommandSender sender, String alias, String[] args) {
        return Collections.emptyList();
    }
}
