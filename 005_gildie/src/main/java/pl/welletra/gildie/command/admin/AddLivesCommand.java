/*
 * Admin sub-command that replaces a guild's lives with a given number. It checks the argument
 * count, then that the amount passes IntegerUtil.isNumber, then that a guild with the tag exists,
 * and only then parses the amount and stores it. The confirmation echoes the stored number with
 * the guild's name and tag.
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
import pl.welletra.schowek.util.IntegerUtil;

public class AddLivesCommand extends PlayerCommand {

    private final AfteroweGildie plugin;

    public AddLivesCommand(AfteroweGildie plugin) {
        super("zycia", "afterowegildie.admin.addlives", "");
        this.plugin = plugin;
    }

    @Override
    public void onCommand(Player player, String[] args) {
        // Exactly three words: the sub-command, the tag and the amount. For example "zycia ABC 5".
        if (args.length != 3) {
            MessageUtil.sendMessage(player, Formatter.of(config -> config.wrongCommandUsage)
                    .with("USAGE", "/ag zycia (Tag gildii) (Ilość)"));
            return;
        }

        // The amount is validated before the guild lookup. A bad number is reported even when the
        // tag is also wrong.
        if (!IntegerUtil.isNumber(args[2])) {
            MessageUtil.sendMessage(player, config -> config.agInvalidLives);
            return;
        }

        Optional<Guild> optionalGuild = this.plugin.getGuildManager().findGuildByTag(args[1]);

        if (!optionalGuild.isPresent()) {
            MessageUtil.sendMessage(player, config -> config.guildNotExists);
            return;
        }

        optionalGuild.ifPresent(guild -> {
            // Parsing happens only after the isNumber check above has accepted the text.
            int lives = Integer.parseInt(args[2]);
            // The value overwrites the current lives rather than being added to them. With 3
            // lives, "zycia ABC 5" leaves 5, not 8.
            guild.setLives(lives);

            MessageUtil.sendMessage(player, Formatter.of(config -> config.agSetGuildLives)
                .with("LIVES", lives)
                .with("GUILD_NAME", guild.getName())
                .with("GUILD_TAG", guild.getTag())
            );

        });
    }

    @Override
    public List<String> tabComplete(CommandSender sender, String alias, String[] args) {

        // Suggests guild tags for the tag position, matched case-insensitively by prefix.
        if (args.length == 2) {
            return this.plugin.getGuildManager().getGuilds().values().stream()
                    .map(Guild::getTag)
                    .filter(s -> s.toLowerCase().startsWith(args[1].toLowerCase()))
                    .collect(Collectors.toList());
        }

        return Collections.emptyList();
    }

}
