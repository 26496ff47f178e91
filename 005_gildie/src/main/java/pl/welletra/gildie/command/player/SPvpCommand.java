/*
 * Flips the guild's SPvp flag for a player who owns the guild or for whom isVLeader holds, then
 * reports the new state. Unlike the PvP toggle, access depends on these roles rather than a
 * per-member Permissions entry.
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

public class SPvpCommand extends PlayerCommand {
    private final AfteroweGildie plugin;

    public SPvpCommand(AfteroweGildie plugin) {
        super("spvp", "afterowegildie.spvp", "");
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
            // Either role is enough; any other member gets one shared denial message.
            if(!guild.isOwner(player) && !guild.isVLeader(player)){
                MessageUtil.sendMessage(player, messageConfiguration -> messageConfiguration.noOwnerOrVLeaderGuild);
                return;
            }
            guild.setSPvp(!guild.isSPvp());

            // isSPvp is read after the flip, so the message reports the value just set.
            MessageUtil.sendMessage(player, messageConfiguration -> guild.isSPvp()
                    ? messageConfiguration.spvpEnable
                    : messageConfiguration.spvpDisable);
        });
    }

    @Override
    public List<String> tabComplete(CommandSender sender, String alias, String[] args) {
        return Collections.emptyList();
    }
}
