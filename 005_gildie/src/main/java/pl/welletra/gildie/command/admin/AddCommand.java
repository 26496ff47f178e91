/*
 * Admin sub-command that puts an online player into an existing guild found by tag. It expects
 * exactly the sub-command word, the player name and the tag. It then checks, in order, that the
 * player is online, that the guild exists and that the player has no guild yet. Only then does it
 * call addMember and report the result.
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

public class AddCommand extends PlayerCommand {

    private final AfteroweGildie plugin;

    public AddCommand(AfteroweGildie plugin) {
        super("dodaj", "afterowegildie.admin.add", "");
        this.plugin = plugin;
    }

    @Override
    public void onCommand(Player player, String[] args) {
        // Exactly three words are required. For example "dodaj Steve ABC" passes, while a missing
        // tag or any extra word shows the usage line.
        if (args.length != 3) {
            MessageUtil.sendMessage(player, Formatter.of(config -> config.wrongCommandUsage)
                    .with("USAGE", "/ag dodaj (Gracz) (Tag gildii)"));
            return;
        }

        // Bukkit.getPlayer finds only online players, so an offline name is rejected even if the
        // account exists.
        Player playerArg = Bukkit.getPlayer(args[1]);

        if (playerArg == null) {
            MessageUtil.sendMessage(player, config -> config.playerIsOffline);
            return;
        }

        // The guild lookup runs before the membership check. A bad tag is therefore reported as a
        // missing guild even when the player already has one.
        Optional<Guild> optionalGuild = this.plugin.getGuildManager().findGuildByTag(args[2]);

        if (!optionalGuild.isPresent()) {
            MessageUtil.sendMessage(player, config -> config.guildNotExists);
            return;
        }

        // The empty case returned above, so this block always runs.
        optionalGuild.ifPresent(guild -> {

            // A player who already belongs to any guild is refused, so a player is never added to
            // a second guild.
            if (this.plugin.getGuildManager().hasGuild(playerArg)) {
                MessageUtil.sendMessage(player, config -> config.agPlayerHasGuild);
                return;
            }

            guild.addMember(playerArg);

            MessageUtil.sendMessage(player, Formatter.of(config -> config.agAddPlayerToGuild)
                    .with("PLAYER", playerArg.getName())
                    .with("GUILD_NAME", guild.getName())
                    .with("GUILD_TAG", guild.getTag())
            );

        });
    }

    @Override
    public List<String> tabComplete(CommandSender sender, String alias, String[] args) {

        // Only the player position gets suggestions, taken from online players; the tag position
        // gets none.
        if (args.length == 2) {
            return Bukkit.getOnlinePlayers().stream()
                    .map(OfflinePlayer::getName)
                    .filter(s -> s.toLowerCase().startsWith(args[1].toLowerCase()))
                    .collect(Collectors.toList());
        }

        return Collections.emptyList();
    }

}
