/*
 * Sets the guild home to the player's current location. Only the owner, or a player for whom
 * isVLeader holds, may do this, and only while standing inside the guild's own region.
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

public class SetHomeCommand extends PlayerCommand {
    private final AfteroweGildie plugin;

    public SetHomeCommand(AfteroweGildie plugin) {
        super("ustawdom", "afterowegildie.sethome", "");
        this.plugin = plugin;
    }

    @Override
    public void onCommand(Player player, String[] args) {
        final Optional<Guild> optionalGuild = plugin.getGuildManager().getGuild((player));
        if (!optionalGuild.isPresent()) {
            MessageUtil.sendMessage(player, messageConfiguration -> messageConfiguration.noHasGuild);
            return;
        }
        optionalGuild.ifPresent(guild -> {
            // Role check rather than a Permissions entry: members who are neither owner nor
            // isVLeader are refused.
            if(!guild.isOwner(player) && !guild.isVLeader(player)){
                MessageUtil.sendMessage(player, messageConfiguration -> messageConfiguration.noOwnerOrVLeaderGuild);
                return;
            }

            // The region check and the stored home both use the location at the moment the command
            // runs, so a home outside the region is never set.
            if(!guild.getRegion().isInRegion(player.getLocation())){
                MessageUtil.sendMessage(player, messageConfiguration -> messageConfiguration.setHomeNoRegion);
                return;
            }

            // Replaces any previous home with no confirmation step.
            guild.getRegion().setHome(player.getLocation());
            MessageUtil.sendMessage(player, messageConfiguration -> messageConfiguration.setHomeSuccess);
        });
    }

    @Override
    public List<String> tabComplete(CommandSender sender, String alias, String[] args) {
        return Collections.emptyList();
    }
}
