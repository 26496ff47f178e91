/*
 * Lets a member who is not the owner leave their guild, removing both the membership and any
 * vice-leader place. It then confirms to the player, broadcasts the departure and tells the owner
 * if online. Extra arguments are ignored, and tab completion offers nothing.
 */
package pl.welletra.gildie.command.player;

import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.Optional;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

import pl.welletra.gildie.AfteroweGildie;
import pl.welletra.gildie.api.command.PlayerCommand;
import pl.welletra.gildie.api.util.message.Formatter;
import pl.welletra.gildie.api.util.message.MessageUtil;
import pl.welletra.gildie.object.Guild;

public class LeaveCommand extends PlayerCommand {

    private final AfteroweGildie plugin;

    public LeaveCommand(AfteroweGildie plugin) {
        super("opusc", "afterowegildie.leave", "");
        this.plugin = plugin;
    }

    @Override
    public void onCommand(Player player, String[] args) {
        final Optional<Guild> optionalGuild = plugin.getGuildManager().getGuild(player);
        if (!optionalGuild.isPresent()) {
            MessageUtil.sendMessage(player, config -> config.noHasGuild);
            return;
        }

        optionalGuild.ifPresent(guild -> {
            // The owner cannot leave; the lider command is the shown way to hand the guild on
            // first.
            if (guild.isOwner(player)) {
                MessageUtil.sendMessage(player, config -> config.noOwnerLeaveGuild);
                return;
            }

            guild.removeMember(player);
            // Also cleared, so a departed player keeps no vice-leader place.
            guild.removeVLeader(player);
            MessageUtil.sendMessage(player, Formatter.of(config -> config.leaveFromGuildSuccess)
                            .with("GUILD_NAME", guild.getName())
                            .with("GUILD_TAG", guild.getTag())
            );
            MessageUtil.sendBroadcastMessage(Formatter.of(config -> config.broadcastLeavePlayerFromGuild)
                    .with("GUILD_NAME", guild.getName())
                    .with("GUILD_TAG", guild.getTag())
                    .with("PLAYER", player.getName())
            );

            // getPlayer gives null for an offline owner, so isOnline guards the requireNonNull.
            if (guild.getOwner().isOnline()) {
                MessageUtil.sendMessage(Objects.requireNonNull(guild.getOwner().getPlayer()), Formatter.of(config -> config.leaveFromGuildToOwner)
                        .with("PLAYER", player.getName())
                );
            }
        });
    }

    @Override
    public List<String> tabComplete(CommandSender sender, String alias, String[] args) {
        return Collections.emptyList();
    }
}
