/*
 * Admin sub-command that removes a player from their guild by name. The guild is found through the
 * player name rather than a tag, and the guild's owner cannot be removed this way. For anyone
 * else, the membership and vice-leader entries for that name are removed and the admin gets a
 * confirmation.
 */
package pl.welletra.gildie.command.admin;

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
import pl.welletra.gildie.object.Guild;

public class KickCommand extends PlayerCommand {

    private final AfteroweGildie plugin;

    public KickCommand(AfteroweGildie plugin) {
        super("wyrzuc", "afterowegildie.admin.kick", "");
        this.plugin = plugin;
    }

    @Override
    public void onCommand(Player player, String[] args) {

        // Exactly two words, such as "wyrzuc Steve". The guild comes from the player, so no tag is
        // taken.
        if (args.length != 2) {
            MessageUtil.sendMessage(player, Formatter.of(config -> config.wrongCommandUsage)
                    .with("USAGE", "/ag wyrzuc (Gracz)"));
            return;
        }

        // The same typed name is used for the lookup, the owner check, the removal and the
        // message.
        Optional<Guild> optionalGuild = this.plugin.getGuildManager().getGuild(args[1]);

        if (!optionalGuild.isPresent()) {
            MessageUtil.sendMessage(player, config -> config.playerNoHasGuild);
            return;
        }

        optionalGuild.ifPresent(guild -> {

            // The owner is refused here, so this command never leaves a guild without its owner.
            if (guild.isOwner(args[1])) {
                MessageUtil.sendMessage(player, config -> config.agPlayerIsOwnerGuild);
                return;
            }

            // Removal is by name, the same string used for the lookup; the vice-leader rank goes too.
            guild.removeMember(args[1]);
            guild.removeVLeader(args[1]);

            // The message shows the name as typed, not a name looked up from the server.
            MessageUtil.sendMessage(player, Formatter.of(config -> config.agRemovePlayerFromGuild)
                    .with("PLAYER", args[1])
                    .with("GUILD_NAME", guild.getName())
                    .with("GUILD_TAG", guild.getTag())
            );

        });
    }

    @Override
    public List<String> tabComplete(CommandSender sender, String alias, String[] args) {

        // Suggestions cover online players only; the command itself takes any typed name.
        if (args.length == 2) {
            return Bukkit.getOnlinePlayers().stream()
                    .map(OfflinePlayer::getName)
                    .filter(s -> s.toLowerCase().startsWith(args[1].toLowerCase()))
                    .collect(Collectors.toList());
        }

        return Collections.emptyList();
    }

}
