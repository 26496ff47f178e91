/*
 * Lets the current owner hand the guild to another member who is online. After the owner, online
 * and membership checks pass, the owner is replaced through the guild, and both the old and the
 * new owner get a message. Tab completion lists the guild's member names.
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

public class LeaderCommand extends PlayerCommand {

    private final AfteroweGildie plugin;

    public LeaderCommand(AfteroweGildie plugin) {
        super("lider", "afterowegildie.leader", "");
        this.plugin = plugin;
    }

    @Override
    public void onCommand(Player player, String[] args) {
        if (args.length != 2) {
            MessageUtil.sendMessage(player, Formatter.of(config -> config.wrongCommandUsage)
                    .with("USAGE", "/g lider (Gracz)"));
            return;
        }

        final Optional<Guild> optionalGuild = plugin.getGuildManager().getGuild(player);
        if (!optionalGuild.isPresent()) {
            MessageUtil.sendMessage(player, config -> config.noHasGuild);
            return;
        }

        optionalGuild.ifPresent(guild -> {
            // Only the current owner may transfer; guild permissions are not consulted here.
            if (!guild.isOwner(player)) {
                MessageUtil.sendMessage(player, config -> config.noOwnerGuild);
                return;
            }

            // The new owner must be online, because the name is resolved to a live player.
            final Player playerArg = Bukkit.getPlayer(args[1]);
            if (playerArg == null) {
                MessageUtil.sendMessage(player, config -> config.playerIsOffline);
                return;
            }

            // Membership is checked on the resolved player, not on the typed name.
            if (!guild.isMember(playerArg)) {
                MessageUtil.sendMessage(player, config -> config.noMemberYourGuild);
                return;
            }

            // The owner is changed before either message is sent.
            guild.setOwner(playerArg);
            MessageUtil.sendMessage(player, Formatter.of(config -> config.changeGuildOwnerSuccess)
                    .with("PLAYER", playerArg.getName())
            );
            MessageUtil.sendMessage(playerArg, Formatter.of(config -> config.changeGuildOwnerToNewOwner)
                    .with("GUILD_NAME", guild.getName())
                    .with("GUILD_TAG", guild.getTag())
                    .with("PLAYER", player.getName())
            );
        });
    }

    @Override
    public List<String> tabComplete(CommandSender sender, String alias, String[] args) {
        // Gives the same suggestions as the kick command: all member names unfiltered, or none
        // without a guild. The sender is cast to a player.
        final Optional<Guild> optionalGuild = plugin.getGuildManager().getGuild((Player) sender);
        return optionalGuild.map(guild ->
                guild.getMembers().stream()
                        .map(uuid -> Bukkit.getOfflinePlayer(uuid).getName())
                        .collect(Collectors.toList())
        ).orElse(Collections.emptyList());
    }
}
