/*
 * Admin sub-command that bans a guild by tag with a free-text reason. It rejects a missing tag, an
 * unknown guild or a guild that isBanned already reports as banned. It then stores the reason,
 * kicks every online member with the configured ban message and confirms to the admin.
 */
package pl.welletra.gildie.command.admin;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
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
import pl.welletra.gildie.object.Guild;

public class BanCommand extends PlayerCommand {

    private final AfteroweGildie plugin;

    public BanCommand(AfteroweGildie plugin) {
        super("ban", "afterowegildie.admin.ban", "");
        this.plugin = plugin;
    }

    @Override
    public void onCommand(Player player, String[] args) {
        // Only the tag is required; the reason words are optional, and any number of them is
        // allowed.
        if (args.length < 2) {
            MessageUtil.sendMessage(player, Formatter.of(config -> config.wrongCommandUsage)
                    .with("USAGE", "/ag ban (Tag gildii) (Powód)"));
            return;
        }

        Optional<Guild> optionalGuild = this.plugin.getGuildManager().findGuildByTag(args[1]);

        if (!optionalGuild.isPresent()) {
            MessageUtil.sendMessage(player, config -> config.guildNotExists);
            return;
        }

        optionalGuild.ifPresent(guild -> {

            // A second ban is refused, so an existing reason is not overwritten.
            if (guild.isBanned()) {
                MessageUtil.sendMessage(player, config -> config.agGuildAlreadyBanned);
                return;
            }

            // Every word after the tag is joined with single spaces. "ban ABC griefing spawn"
            // gives "griefing spawn", and "ban ABC" alone gives an empty reason.
            String reason = Arrays.stream(args, 2, args.length)
                    .collect(Collectors.joining(" "));

            // setBanReason is the only change this command makes to the guild before kicking its
            // members.
            guild.setBanReason(reason);

            // Each stored member is resolved through Bukkit.getOfflinePlayer, and only those
            // online with a Player object are kicked. If the admin is a member, the admin is
            // kicked too.
            guild.getMembers().stream()
                    .map(Bukkit::getOfflinePlayer)
                    .filter(OfflinePlayer::isOnline)
                    .map(OfflinePlayer::getPlayer)
                    .filter(Objects::nonNull)
                    .forEach(member -> member.kickPlayer(Formatter.ofList(this.plugin.getMessageConfiguration().kickBanned)
                            .with("REASON", reason)
                            .apply())
                    );

            // The confirmation is sent after the kicks finish.
            MessageUtil.sendMessage(player, Formatter.of(config -> config.agBanGuildSuccess)
                    .with("GUILD_NAME", guild.getName())
                    .with("GUILD_TAG", guild.getTag())
            );

        });
    }

    @Override
    public List<String> tabComplete(CommandSender sender, String alias, String[] args) {
        return Collections.emptyList();
    }

}
