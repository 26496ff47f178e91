/*
 * Lets a guild owner name an online member of the guild as a vice leader, with at most three per
 * guild. Checks run in a fixed order: argument count, guild, ownership, target online, target
 * membership, cap. The first failure sends its message and stops. On success both the owner and
 * the new vice leader are told, and tab completion offers the names of the sender's guild members.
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
import pl.welletra.gildie.object.Guild;

public class VLeaderCommand extends PlayerCommand {

    private final AfteroweGildie plugin;

    public VLeaderCommand(AfteroweGildie plugin) {
        super("zastepca", "afterowegildie.vleader", "");
        this.plugin = plugin;
    }

    @Override
    public void onCommand(final Player player, final String[] args) {
        // The target name is read from args[1]. Any other argument count, including extra words,
        // only shows the usage text.
        if (args.length != 2) {
            MessageUtil.sendMessage(player, Formatter.of(messageConfig -> messageConfig.wrongCommandUsage)
                    .with("USAGE", "/g zastepca (Gracz)"));
            return;
        }

        final Optional<Guild> optionalGuild = this.plugin.getGuildManager().getGuild(player);
        if (!optionalGuild.isPresent()) {
            MessageUtil.sendMessage(player, messageConfig -> messageConfig.noHasGuild);
            return;
        }
        optionalGuild.ifPresent(guild -> {
            if (!guild.isOwner(player)) {
                MessageUtil.sendMessage(player, messageConfig -> messageConfig.noOwnerGuild);
                return;
            }
            // Bukkit.getPlayer only returns online players, so a member who is offline is reported
            // as offline even though they belong to the guild.
            final Player playerArg = Bukkit.getPlayer(args[1]);
            if (playerArg == null) {
                MessageUtil.sendMessage(player, messageConfig -> messageConfig.playerIsOffline);
                return;
            }
            if (!guild.isMember(playerArg)) {
                MessageUtil.sendMessage(player, messageConfig -> messageConfig.noMemberYourGuild);
                return;
            }
            // The cap counts current vice leaders. With three already set, a fourth is refused
            // before addVLeader runs.
            if (guild.getVleaders().size() >= 3) {
                MessageUtil.sendMessage(player, messageConfig -> messageConfig.maxVLeaders);
                return;
            }

            guild.addVLeader(playerArg);

            MessageUtil.sendMessage(player, Formatter.of(messageConfig -> messageConfig.addVLeaderSuccess)
                    .with("PLAYER", playerArg.getName()));
            MessageUtil.sendMessage(playerArg, Formatter.of(messageConfig -> messageConfig.addVLeaderSuccessToNewVLeader)
                    .with("GUILD_NAME", guild.getName())
                    .with("GUILD_TAG", guild.getTag())
                    .with("PLAYER", player.getName()));
        });
    }

    @Override
    public List<String> tabComplete(CommandSender commandSender, String alias, String[] args) {
        final Optional<Guild> optionalGuild = this.plugin.getGuildManager().getGuild((Player) commandSender);
        // Offers every member's last known name through getOfflinePlayer, whatever has been typed
        // so far. A sender without a guild gets an empty list.
        return optionalGuild.map(guild -> guild.getMembers().stream()
                        .map(uuid -> Bukkit.getOfflinePlayer(uuid).getName())
                        .collect(Collectors.toList()))
                .orElse(Collections.emptyList());
    }
}
