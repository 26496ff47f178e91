/*
 * Admin sub-command that deletes a guild found by tag. The only argument is the tag, and the guild
 * is removed through the guild manager after the admin is told which guild is being deleted.
 */
package pl.welletra.gildie.command.admin;

import java.util.Collections;
import java.util.List;
import java.util.Optional;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

import pl.welletra.gildie.AfteroweGildie;
import pl.welletra.gildie.api.command.PlayerCommand;
import pl.welletra.gildie.api.util.message.Formatter;
import pl.welletra.gildie.api.util.message.MessageUtil;
import pl.welletra.gildie.object.Guild;

public class DeleteCommand extends PlayerCommand {

    private final AfteroweGildie plugin;

    public DeleteCommand(AfteroweGildie plugin) {
        super("usun", "afterowegildie.admin.delete", "");
        this.plugin = plugin;
    }

    @Override
    public void onCommand(Player player, String[] args) {

        // Exactly two words, such as "usun ABC". Extra words are not joined into the tag but cause
        // the usage message.
        if (args.length != 2) {
            MessageUtil.sendMessage(player, Formatter.of(config -> config.wrongCommandUsage)
                    .with("USAGE", "/ag usun (Tag gildii)"));
            return;
        }

        Optional<Guild> optionalGuild = this.plugin.getGuildManager().findGuildByTag(args[1]);

        if (!optionalGuild.isPresent()) {
            MessageUtil.sendMessage(player, config -> config.guildNotExists);
            return;
        }

        optionalGuild.ifPresent(guild -> {

            // The message is formatted from the guild's name and tag before deleteGuild runs.
            MessageUtil.sendMessage(player, Formatter.of(config -> config.agDeleteGuild)
                    .with("GUILD_NAME", guild.getName())
                    .with("GUILD_TAG", guild.getTag())
            );

            // Deletion is delegated entirely to the guild manager, so any cleanup beyond this call
            // happens there.
            this.plugin.getGuildManager().deleteGuild(guild);

        });

    }

    @Override
    public List<String> tabComplete(CommandSender sender, String alias, String[] args) {
        return Collections.emptyList();
    }

}
