/*
 * Handles the guild info subcommand by picking a guild, either the caller's own when no tag is
 * given or one found by tag, and sending the configured multi-line guild info message with its
 * placeholders filled from that guild. Both branches fill the same placeholder set, so a
 * placeholder added or renamed in one must be changed in the other as well. Member and vice-leader
 * names are coloured by whether each player is online. Tab completion offers nothing.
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
import pl.welletra.schowek.api.util.color.IridiumColorAPI;
import pl.welletra.gildie.api.util.message.Formatter;
import pl.welletra.gildie.api.util.message.MessageUtil;
import pl.welletra.gildie.object.Guild;
import pl.welletra.gildie.util.TimeUtil;

public class InfoCommand extends PlayerCommand {

    private final AfteroweGildie plugin;

    public InfoCommand(AfteroweGildie plugin) {
        super("info", "afterowegildie.info", "");
        this.plugin = plugin;
    }

    @Override
    public void onCommand(Player player, String[] args) {
        // A single argument means no tag was typed, so the caller's own guild is shown.
        if (args.length == 1) {
            final Optional<Guild> optionalGuild = plugin.getGuildManager().getGuild(player);
            // A caller without a guild gets the usage hint, which points to the tagged form,
            // rather than a no-guild message.
            if (!optionalGuild.isPresent()) {
                MessageUtil.sendMessage(player, Formatter.of(config -> config.wrongCommandUsage)
                        .with("USAGE", "/g info (Tag)"));
                return;
            }

            // Presence was checked just above, so this lambda always runs. Each member UUID
            // becomes an offline player, is prefixed with the online or offline colour from the
            // plugin configuration, is colour-processed and is joined with ", ". For example,
            // online A and offline B give A in the online colour, then B in the offline colour. An
            // empty set gives an empty string, and vice-leaders are built the same way.
            optionalGuild.ifPresent(guild -> MessageUtil.sendMessage(player, Formatter.ofList(config -> config.guildInfo)
                    .with("GUILD_TAG", guild.getTag())
                    .with("GUILD_NAME", guild.getName())
                    .with("OWNER", guild.getOwner().getName())
                    .with("CREATED", TimeUtil.formatDate(guild.getCreated()))
                    .with("LIVES", guild.getLives())
                    .with("VALIDITY", TimeUtil.formatDate(guild.getValidity()))
                    .with("PROTECTION", TimeUtil.formatDate(guild.getWarProtection()))

                    .with("MEMBERS", guild.getMembers().stream()
                            .map(Bukkit::getOfflinePlayer)
                            .map(offlinePlayer -> IridiumColorAPI.process((offlinePlayer.isOnline() ? plugin.getPluginConfiguration().onlineMemberColor : plugin.getPluginConfiguration().offlineMemberColor) + offlinePlayer.getName()))
                            .collect(Collectors.joining(", "))
                    )
                    .with("VLEADERS", guild.getVleaders().stream()
                            .map(Bukkit::getOfflinePlayer)
                            .map(offlinePlayer -> IridiumColorAPI.process((offlinePlayer.isOnline() ? plugin.getPluginConfiguration().onlineMemberColor : plugin.getPluginConfiguration().offlineMemberColor) + offlinePlayer.getName()))
                            .collect(Collectors.joining(", "))
                    )

                    .with("KILLS", guild.getKills())
                    .with("DEATHS", guild.getDeaths())
                    .with("POINTS", guild.getPoints())
                    .with("POSITION", guild.getPointsPosition())

                    .with("REGION_SIZE", guild.getRegion().getSize())
                    .with("REGION_LEVEL", guild.getRegion().getEnlarge())

            ));
            // Returning here keeps the tag lookup below from also running.
            return;
        }

        // Any count other than one or two, such as zero or three, ends here with the usage hint.
        if (args.length != 2) {
            MessageUtil.sendMessage(player, Formatter.of(config -> config.wrongCommandUsage)
                    .with("USAGE", "/g info (Tag)"));
            return;
        }

        // The tag is the second argument, and how it is matched is decided by the guild manager.
        final Optional<Guild> optionalGuild = plugin.getGuildManager().findGuildByTag(args[1]);
        if (!optionalGuild.isPresent()) {
            MessageUtil.sendMessage(player, config -> config.guildNotExists);
            return;
        }
        // Same message and placeholders as the own-guild branch, built from the guild found by
        // tag.
        optionalGuild.ifPresent(guild -> MessageUtil.sendMessage(player, Formatter.ofList(config -> config.guildInfo)
                .with("GUILD_TAG", guild.getTag())
                .with("GUILD_NAME", guild.getName())
                .with("OWNER", guild.getOwner().getName())
                .with("CREATED", TimeUtil.formatDate(guild.getCreated()))
                .with("LIVES", guild.getLives())
                .with("VALIDITY", TimeUtil.formatDate(guild.getValidity()))
                .with("PROTECTION", TimeUtil.formatDate(guild.getWarProtection()))

                .with("MEMBERS", guild.getMembers().stream()
                        .map(Bukkit::getOfflinePlayer)
                        .map(offlinePlayer -> IridiumColorAPI.process((offlinePlayer.isOnline() ? plugin.getPluginConfiguration().onlineMemberColor : plugin.getPluginConfiguration().offlineMemberColor) + offlinePlayer.getName()))
                        .collect(Collectors.joining(", "))
                ).with("VLEADERS", guild.getVleaders().stream()
                        .map(Bukkit::getOfflinePlayer)
                        .map(offlinePlayer -> IridiumColorAPI.process((offlinePlayer.isOnline() ? plugin.getPluginConfiguration().onlineMemberColor : plugin.getPluginConfiguration().offlineMemberColor) + offlinePlayer.getName()))
                        .collect(Collectors.joining(", "))
                )
                .with("KILLS", guild.getKills())
                .with("DEATHS", guild.getDeaths())
                .with("POINTS", guild.getPoints())
                .with("POSITION", guild.getPointsPosition())

                .with("REGION_SIZE", guild.getRegion().getSize())
                .with("REGION_LEVEL", guild.getRegion().getEnlarge())
        ));
    }

    @Override
    public List<String> tabComplete(CommandSender sender, String alias, String[] args) {
        // No suggestions are given, even while the tag argument is being typed.
        return Collections.emptyList();
    }
}
