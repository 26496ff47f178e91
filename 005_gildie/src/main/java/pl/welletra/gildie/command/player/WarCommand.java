/*
 * Handles the player-only subcommand that starts a war between the sender's guild and a guild
 * named by its tag. The checks run in this order: the argument count, that the sender has a guild,
 * that the sender owns it or is its vice-leader, that the tag names a guild, and that this guild
 * is not the sender's own. The first check that fails sends its message and stops the command.
 * When all pass, each guild records the other as at war.
 */
package pl.welletra.gildie.command.player;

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

/**
 * The owner or a vice-leader starts a war with another guild; from then on each side may take the
 * other's hearts and gets build passes for its kills on the other's land.
 */
public class WarCommand extends PlayerCommand {

    private final AfteroweGildie plugin;

    public WarCommand(AfteroweGildie plugin) {
        // The usage string is empty, so the wrong-usage reply below spells out the expected form
        // instead.
        super("wojna", "afterowegildie.war", "");
        this.plugin = plugin;
    }

    @Override
    public void onCommand(Player player, String[] args) {
        // args[0] is the subcommand word, so '/g wojna TAG' gives exactly two arguments and the
        // tag is args[1]. Any other count shows the usage.
        if (args.length != 2) {
            MessageUtil.sendMessage(player, Formatter.of(config -> config.wrongCommandUsage)
                    .with("USAGE", "/g wojna (Tag gildii)"));
            return;
        }

        Optional<Guild> optionalGuild = this.plugin.getGuildManager().getGuild(player);
        if (!optionalGuild.isPresent()) {
            MessageUtil.sendMessage(player, config -> config.noHasGuild);
            return;
        }
        Guild guild = optionalGuild.get();
        if (!guild.isOwner(player) && !guild.isVLeader(player)) {
            MessageUtil.sendMessage(player, config -> config.noOwnerOrVLeaderGuild);
            return;
        }

        Optional<Guild> guildArgOptional = this.plugin.getGuildManager().findGuildByTag(args[1]);
        if (!guildArgOptional.isPresent()) {
            MessageUtil.sendMessage(player, config -> config.guildNotExists);
            return;
        }

        Guild guildArg = guildArgOptional.get();
        if (guildArg.equals(guild)) {
            MessageUtil.sendMessage(player, config -> config.warYourselfGuild);
            return;
        }
        // Both calls are needed so each guild holds the war. With only one of them, the war would
        // be known on one side only.
        guild.addWarGuild(guildArg);
        guildArg.addWarGuild(guild);
        MessageUtil.sendMessage(player, Formatter.of(config -> config.warStart)
                .with("GUILD_NAME", guildArg.getName())
                .with("GUILD_TAG", guildArg.getTag()));
    }

    @Override
    public List<String> tabComplete(CommandSender sender, String alias, String[] args) {
        // No tag suggestions are offered for this subcommand.
        return Collections.emptyList();
    }
}
