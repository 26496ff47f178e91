/*
 * Implements the admin subcommand that lifts a guild's ban. The guild is looked up by tag, and a
 * guild that is not banned is refused with a message. The ban is cleared by resetting the ban
 * reason. Tab completion lists only banned guilds' tags.
 */
package pl.welletra.gildie.command.admin;

import java.util.Collections;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

import pl.welletra.gildie.AfteroweGildie;
import pl.welletra.gildie.api.command.PlayerCommand;
import pl.welletra.gildie.api.util.message.Formatter;
import pl.welletra.gildie.api.util.message.MessageUtil;
import pl.welletra.gildie.object.Guild;

public class UnBanCommand extends PlayerCommand {

    private final AfteroweGildie plugin;

    public UnBanCommand(AfteroweGildie plugin) {
        super("unban", "afterowegildie.admin.unban", "");
        this.plugin = plugin;
    }

    @Override
    public void onCommand(Player player, String[] args) {
        // At least a tag is required. Words after the tag are ignored, unlike the exact-count
        // check in the tp subcommand.
        if (args.length < 2) {
            MessageUtil.sendMessage(player, Formatter.of(config -> config.wrongCommandUsage)
                    .with("USAGE", "/ag unban (Tag gildii)"));
            return;
        }

        Optional<Guild> optionalGuild = this.plugin.getGuildManager().findGuildByTag(args[1]);
        if (!optionalGuild.isPresent()) {
            MessageUtil.sendMessage(player, config -> config.guildNotExists);
            return;
        }

        optionalGuild.ifPresent(guild -> {
            // The ban state is read before any change, so unbanning an already free guild only
            // sends agGuildNotBanned.
            if (!guild.isBanned()) {
                MessageUtil.sendMessage(player, config -> config.agGuildNotBanned);
                return;
            }
            // The only change made to the guild here is setting its ban reason to "-".
            guild.setBanReason("-");

            MessageUtil.sendMessage(player, Formatter.of(config -> config.agUnBanGuildSuccess)
                    .with("GUILD_NAME", guild.getName())
                    .with("GUILD_TAG", guild.getTag()));
        });
    }

    @Override
    public List<String> tabComplete(CommandSender sender, String alias, String[] args) {
        // For the tag position, suggestions come from every known guild, filtered to banned ones,
        // then by a case-insensitive prefix match on the tag.
        if (args.length == 2) {
            return this.plugin.getGuildManager().getGuilds().values().stream()
                    .filter(Guild::isBanned)
                    .map(Guild::getTag)
                    .filter(tag -> tag.toLowerCase().startsWith(args[1].toLowerCase()))
                    .collect(Collectors.toList());
        }
        return Collections.emptyList();
    }

}
