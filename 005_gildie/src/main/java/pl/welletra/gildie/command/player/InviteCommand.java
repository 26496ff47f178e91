/*
 * Lets a guild member with the invite permission invite an online player who has no guild. The
 * checks run in a fixed order: argument count, caller's guild, permission, target online, existing
 * invite, target's guild, then member cap. The first failure sends its message and stops. On
 * success the invite is recorded on the target's user record and both players are told. Tab
 * completion suggests online player names.
 */
package pl.welletra.gildie.command.player;

import java.util.Collections;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

import pl.welletra.gildie.AfteroweGildie;
import pl.welletra.gildie.api.command.PlayerCommand;
import pl.welletra.gildie.api.util.message.Formatter;
import pl.welletra.gildie.api.util.message.MessageUtil;
import pl.welletra.gildie.configuration.object.GuildLevel;
import pl.welletra.gildie.enums.Permissions;
import pl.welletra.gildie.object.Guild;
import pl.welletra.gildie.object.User;

public class InviteCommand extends PlayerCommand {

    private final AfteroweGildie plugin;

    public InviteCommand(AfteroweGildie plugin) {
        super("zapros", "afterowegildie.invite", "");
        this.plugin = plugin;
    }

    @Override
    public void onCommand(Player player, String[] args) {
        if (args.length != 2) {
            MessageUtil.sendMessage(player, Formatter.of(config -> config.wrongCommandUsage)
                    .with("USAGE", "/g zapros (Gracz)"));
            return;
        }

        final Optional<Guild> optionalGuild = plugin.getGuildManager().getGuild(player);
        if (!optionalGuild.isPresent()) {
            MessageUtil.sendMessage(player, config -> config.noHasGuild);
            return;
        }

        optionalGuild.ifPresent(guild -> {
            if (!guild.hasPermission(player, Permissions.INVITE_COMMAND)) {
                MessageUtil.sendMessage(player, config -> config.denyInviteMember);
                return;
            }

            // Only players online right now can be invited, since the name is resolved to a live
            // player.
            final Player playerArg = Bukkit.getPlayer(args[1]);
            if (playerArg == null) {
                MessageUtil.sendMessage(player, config -> config.playerIsOffline);
                return;
            }

            // The invite is kept on the target's user record, which is fetched here through the
            // user manager.
            final User userArg = plugin.getUserManager().findOrCreate(playerArg);
            // A repeat invite to the same guild is refused before the target's own guild is
            // checked.
            if (userArg.isInviteGuild(guild)) {
                MessageUtil.sendMessage(player, config -> config.playerAlreadyInvitedToGuild);
                return;
            }

            if (plugin.getGuildManager().hasGuild(playerArg)) {
                MessageUtil.sendMessage(player, config -> config.playerAlreadyHasGuild);
                return;
            }


            final GuildLevel guildLevel = plugin.getPluginConfiguration().getGuildLevel(guild);
            // Only current members are counted. With maxMembers 10, a guild of 10 members is
            // refused and a guild of 9 passes. Pending invites are not counted, so the join step
            // checks the cap again.
            if (guild.getMembers().size() >= guildLevel.maxMembers) {
                MessageUtil.sendMessage(player, Formatter.of(config -> config.maxMembers).with("AMOUNT", guildLevel.maxMembers));
                return;
            }

            // The invite is stored before either message is sent.
            userArg.addInviteToGuild(guild);
            MessageUtil.sendMessage(player, Formatter.of(config -> config.invitePlayerToSender)
                    .with("PLAYER", playerArg.getName()));
            MessageUtil.sendMessage(playerArg, Formatter.ofList(config -> config.invitePlayerToInvited)
                    .with("GUILD_NAME", guild.getName())
                    .with("GUILD_TAG", guild.getTag())
                    .with("PLAYER", player.getName()));

        });
    }

    @Override
    public List<String> tabComplete(CommandSender sender, String alias, String[] args) {
        if (args.length == 2) {
            // Completes the player argument with online names whose lowercase form starts with the
            // typed text, so "ab" matches "Abc".
            return Bukkit.getOnlinePlayers().stream()
                    .map(OfflinePlayer::getName)
                    .filter(string -> string.toLowerCase().startsWith(args[1].toLowerCase()))
                    .collect(Collectors.toList());
        }


        return Collections.emptyList();
    }
}
