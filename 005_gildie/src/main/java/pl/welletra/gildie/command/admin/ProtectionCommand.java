/*
 * Admin sub-command that sets a guild's war protection to end a parsed duration from now. It needs
 * a tag and a time string, rejects an unknown tag, and reports the new end time formatted by
 * TimeUtil. Any words after the time are ignored.
 */
package pl.welletra.gildie.command.admin;

import java.time.Duration;
import java.time.Instant;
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
import pl.welletra.gildie.util.TimeUtil;

public class ProtectionCommand extends PlayerCommand {

    private final AfteroweGildie plugin;

    public ProtectionCommand(AfteroweGildie plugin) {
        super("ochrona", "afterowegildie.admin.protection", "");
        this.plugin = plugin;
    }

    @Override
    public void onCommand(Player player, String[] args) {
        // At least three words are needed; words beyond the time argument are accepted and unused.
        if (args.length < 3) {
            MessageUtil.sendMessage(player, Formatter.of(config -> config.wrongCommandUsage)
                    .with("USAGE", "/ag ochrona (Tag gildii) (Czas)"));
            return;
        }

        Optional<Guild> optionalGuild = this.plugin.getGuildManager().findGuildByTag(args[1]);

        if (!optionalGuild.isPresent()) {
            MessageUtil.sendMessage(player, config -> config.guildNotExists);
            return;
        }

        optionalGuild.ifPresent(guild -> {
            // The time text is parsed only after the guild has been found, so an unknown tag is
            // reported before the time format matters.
            Duration duration = TimeUtil.parseTime(args[2]);
            // The end is now plus the duration, replacing any earlier protection rather than
            // extending it. A duration D set at time T ends at T + D even if older protection ran
            // longer.
            guild.setWarProtection(Instant.now().plus(duration));

            // The message reads the value back from the guild, so it shows exactly what was
            // stored.
            MessageUtil.sendMessage(player, Formatter.of(config -> config.agWarProtectionSet)
                    .with("GUILD_NAME", guild.getName())
                    .with("GUILD_TAG", guild.getTag())
                    .with("PROTECTION", TimeUtil.formatDate(guild.getWarProtection()))
            );

        });
    }

    @Override
    public List<String> tabComplete(CommandSender sender, String alias, String[] args) {
        return Collections.emptyList();
    }

}
