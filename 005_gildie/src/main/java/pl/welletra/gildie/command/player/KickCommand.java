/*
 * Lets a guild member with the kick permission remove another member by name. The typed name goes
 * straight to the guild's membership checks and removal, the owner cannot be kicked, and the
 * removed player also loses any vice-leader place. The kicker, the whole server and, if online,
 * the kicked player are told. Tab completion lists the guild's member names.
 */
package pl.welletra.gildie.command.player;

import java.util.Collections;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

import pl.welletra.gildie.AfteroweGildie;
import pl.welletra.gildie.api.command.PlayerCommand;
import pl.welletra.gildie.api.util.message.Formatter;
import pl.welletra.gildie.api.util.message.MessageUtil;
import pl.welletra.gildie.enums.Permissions;
import pl.welletra.gildie.object.Guild;

public class KickCommand extends PlayerCommand {

    private final AfteroweGildie plugin;

    public KickCommand(AfteroweGildie plugin) {
        super("wyrzuc", "afterowegildie.kick", "");
        this.plugin = plugin;
    }

    @Override
    public void onCommand(Player player, String[] args) {
        if (args.length != 2) {
            MessageUtil.sendMessage(player, Formatter.of(config -> config.wrongCommandUsage)
                    .with("USAGE", "/g wyrzuc (Gracz)"));
            return;
        }

        final Optional<Guild> optionalGuild = plugin.getGuildManager().getGuild(player);
        if (!optionalGuild.isPresent()) {
            MessageUtil.sendMessage(player, config -> config.noHasGuild);
            return;
        }


        optionalGuild.ifPresent(guild -> {
            if (!guild.hasPermission(player, Permissions.KICK_COMMAND)) {
                MessageUtil.sendMessage(player, config -> config.denyKickMember);
                return;
            }

            // The target is handled by the typed name, and no online player is looked up before
            // removal.
            if (!guild.isMember(args[1])) {
                MessageUtil.sendMessage(player, config -> config.noMemberYourGuild);
                return;
            }

            if (guild.isOwner(args[1])) {
                MessageUtil.sendMessage(player, config -> config.noKickOwnerGuild);
                return;
            }

            // The vice-leader entry is removed along with the membership, so a kicked player keeps
            // no vice-leader place.
            guild.removeMember(args[1]);
            guild.removeVLeader(args[1]);

            MessageUtil.sendMessage(player, Formatter.of(config -> config.kickFromGuildSuccess)
                    .with("PLAYER", args[1])
            );
            MessageUtil.sendBroadcastMessage(Formatter.of(config -> config.broadcastKickPlayerFromGuild)
                    .with("GUILD_NAME", guild.getName())
                    .with("GUILD_TAG", guild.getTag())
                    .with("PLAYER", args[1])
            );

            // The kicked player is looked up only to send a notice; null means they are offline
            // and the notice is skipped.
            final Player playerArg = Bukkit.getPlayer(args[1]);
            if (playerArg != null) {
                MessageUtil.sendMessage(playerArg, Formatter.of(config -> config.kickFromGuildToKicked)
                        .with("GUILD_NAME", guild.getName())
                        .with("GUILD_TAG", guild.getTag())
                        .with("PLAYER", player.getName())
                );
            }
        });
    }

    @Override
    public List<String> tabComplete(CommandSender sender, String alias, String[] args) {
        // Suggests every member's name, including the owner's, whatever argument is being typed
        // and with no prefix filter. A caller without a guild gets an empty list.
        final Optional<Guild> optionalGuild = plugin.getGuildManager().getGuild((Player) sender);
        return optionalGuild.map(guild ->
                guild.getMembers().stream()
                        .map(uuid -> Bukkit.getOfflinePlayer(uuid).getName())
                        .collect(Collectors.toList())
        ).orElse(Collections.emptyList());
    }
}
