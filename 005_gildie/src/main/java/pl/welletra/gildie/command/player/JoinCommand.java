/*
 * Lets a player with no guild join one by tag, but only if that guild invited them and is below
 * its member cap. After adding the member it confirms to the player, broadcasts the join and tells
 * the owner if the owner is online, then removes the used invite. Tab completion lists the tags of
 * the guilds that invited the player.
 */
package pl.welletra.gildie.command.player;

import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Collectors;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

import pl.welletra.gildie.AfteroweGildie;
import pl.welletra.gildie.api.command.PlayerCommand;
import pl.welletra.gildie.api.util.message.Formatter;
import pl.welletra.gildie.api.util.message.MessageUtil;
import pl.welletra.gildie.configuration.object.GuildLevel;
import pl.welletra.gildie.object.Guild;
import pl.welletra.gildie.object.User;

public class JoinCommand extends PlayerCommand {

    private final AfteroweGildie plugin;

    public JoinCommand(AfteroweGildie plugin) {
        super("dolacz", "afterowegildie.join", "");
        this.plugin = plugin;
    }

    @Override
    public void onCommand(Player player, String[] args) {
        if (args.length != 2) {
            MessageUtil.sendMessage(player, Formatter.of(config -> config.wrongCommandUsage)
                    .with("USAGE", "/g dolacz (Tag gildii)"));
            return;
        }

        // This runs before the tag lookup, so a player already in a guild never learns whether the
        // tag exists.
        if (plugin.getGuildManager().hasGuild(player)) {
            MessageUtil.sendMessage(player, config -> config.alreadyHasGuild);
            return;
        }

        final Optional<Guild> optionalGuild = plugin.getGuildManager().findGuildByTag(args[1]);
        if (!optionalGuild.isPresent()) {
            MessageUtil.sendMessage(player, config -> config.guildNotExists);
            return;
        }

        optionalGuild.ifPresent(guild -> {
            final User user = plugin.getUserManager().findOrCreate(player);
            // Only an invite from this exact guild counts; invites from other guilds do not.
            if (!user.isInviteGuild(guild)) {
                MessageUtil.sendMessage(player, config -> config.noHasInviteGuild);
                return;
            }

            final GuildLevel guildLevel = plugin.getPluginConfiguration().getGuildLevel(guild);
            // Same cap rule as inviting: with maxMembers 10, a guild of 10 members turns the join
            // away and the invite is kept for a later try.
            if (guild.getMembers().size() >= guildLevel.maxMembers) {
                MessageUtil.sendMessage(player, Formatter.of(config -> config.guildMaxMembers)
                        .with("AMOUNT", guildLevel.maxMembers));
                return;
            }

            guild.addMember(player);
            MessageUtil.sendMessage(player, Formatter.of(config -> config.joinToGuildSuccess)
                    .with("GUILD_NAME", guild.getName())
                    .with("GUILD_TAG", guild.getTag())
            );
            MessageUtil.sendBroadcastMessage(Formatter.of(config -> config.broadcastJoinPlayerToGuild)
                    .with("GUILD_NAME", guild.getName())
                    .with("GUILD_TAG", guild.getTag())
                    .with("PLAYER", player.getName())
            );

            // getPlayer gives null for an offline player, so the isOnline test guards the
            // requireNonNull below.
            if (guild.getOwner().isOnline()) {
                MessageUtil.sendMessage(Objects.requireNonNull(guild.getOwner().getPlayer()), Formatter.of(config -> config.joinToGuildSuccessToOwner)
                        .with("PLAYER", player.getName())
                );
            }

            // The invite is removed only after a successful join, and every earlier return leaves
            // it in place.
            user.removeInviteGuild(guild);
        });
    }

    @Override
    public List<String> tabComplete(CommandSender sender, String alias, String[] args) {
        if (args.length == 2) {
            // The cast assumes the sender is a player.
            final User user = plugin.getUserManager().findOrCreate((Player) sender);
            // Invites are stored as guild UUIDs. Any whose guild can no longer be found are
            // dropped, then the tags are matched by prefix, ignoring case.
            return user.getInvitedGuild().stream()
                    .map(uuid -> plugin.getGuildManager().findGuildByUniqueId(uuid))
                    .filter(Optional::isPresent)
                    .map(guild -> guild.get().getTag())
                    .filter(string -> string.toLowerCase().startsWith(args[1].toLowerCase()))
                    .collect(Collectors.toList());
        }

        return Collections.emptyList();
    }
}
