/*
 * Implements the admin subcommand that teleports the issuing player to a guild's home. The guild
 * is found by the tag typed as the second argument. After teleporting, the player is told which
 * guild they reached. No tab suggestions are offered.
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

public class TpCommand extends PlayerCommand {

    private final AfteroweGildie plugin;

    public TpCommand(AfteroweGildie plugin) {
        super("tp", "afterowegildie.admin.tp", "");
        this.plugin = plugin;
    }

    @Override
    public void onCommand(Player player, String[] args) {
        // Only exactly one tag is accepted; "/ag tp" alone or with extra words prints the usage
        // line.
        if (args.length != 2) {
            MessageUtil.sendMessage(player, Formatter.of(config -> config.wrongCommandUsage)
                    .with("USAGE", "/ag tp (Tag gildii)"));
            return;
        }


        Optional<Guild> optionalGuild = this.plugin.getGuildManager().findGuildByTag(args[1]);
        if (!optionalGuild.isPresent()) {
            MessageUtil.sendMessage(player, config -> config.guildNotExists);
            return;
        }

        optionalGuild.ifPresent(guild -> {
            // The destination is the home location of the guild's region. The confirmation is sent
            // after the teleport call and fills in the guild's name and tag.
            player.teleport(guild.getRegion().getHome());
            MessageUtil.sendMessage(player, Formatter.of(config -> config.agTeleportToGuild)
                    .with("GUILD_NAME", guild.getName())
                    .with("GUILD_TAG", guild.getTag()));
        });
    }

    @Override
    public List<String> tabComplete(CommandSender sender, String alias, String[] args) {
        return Collections.emptyList();
    }

}
