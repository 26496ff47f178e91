/*
 * Flips the guild's PvP flag for a member whose guild grants the PVP_MANAGE permission, then tells
 * the player whether it is now on or off.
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
import pl.welletra.gildie.enums.Permissions;
import pl.welletra.gildie.object.Guild;

public class PvpCommand extends PlayerCommand {
    private final AfteroweGildie plugin;

    public PvpCommand(AfteroweGildie plugin) {
        super("pvp", "afterowegildie.pvp", "");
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
            // The check is per-member guild permission, not ownership, so any member granted
            // PVP_MANAGE can toggle.
            if(!guild.hasPermission(player, Permissions.PVP_MANAGE)){
                MessageUtil.sendMessage(player, messageConfiguration -> messageConfiguration.denyPvpManage);
                return;
            }
            guild.setPvp(!guild.isPvp());

            // isPvp is read after the flip, so the message reports the new state: a guild that had
            // PvP on gets pvpDisable.
            MessageUtil.sendMessage(player, messageConfiguration -> guild.isPvp()
            ? messageConfiguration.pvpEnable
            : messageConfiguration.pvpDisable);
        });
    }

    @Override
    public List<String> tabComplete(CommandSender sender, String alias, String[] args) {
        return Collections.emptyList();
    }
}
