/*
 * Implements the admin subcommand that overwrites one statistic of a player's guild user record:
 * points, kills or deaths. The player is looked up by name through the user manager, the number is
 * validated, and then the chosen field is replaced with that value. The replaced field is named by
 * a Polish keyword. Tab completion suggests online player names and then the three keywords.
 */
package pl.welletra.gildie.command.admin;

import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

import pl.welletra.gildie.AfteroweGildie;
import pl.welletra.gildie.api.command.PlayerCommand;
import pl.welletra.gildie.api.util.message.Formatter;
import pl.welletra.gildie.api.util.message.MessageUtil;
import pl.welletra.gildie.object.User;
import pl.welletra.schowek.util.IntegerUtil;

public class SetCommand extends PlayerCommand {

    private final AfteroweGildie plugin;

    public SetCommand(AfteroweGildie plugin) {
        super("set", "afterowegildie.admin.set", "");
        this.plugin = plugin;
    }

    @Override
    public void onCommand(Player player, String[] args) {
        // The array includes the subcommand word, so "/ag set Steve punkty 50" gives args of set,
        // Steve, punkty and 50, exactly four. Anything else prints the usage line.
        if (args.length != 4) {
            MessageUtil.sendMessage(player, Formatter.of(config -> config.wrongCommandUsage)
                    .with("USAGE", "/ag set (Gracz) (punkty/zabojstwa/smierci) (ilość)"));
            return;
        }

        // A null result from the name lookup is reported with the playerIsOffline message, and
        // nothing is changed.
        User user = this.plugin.getUserManager().findByPlayerName(args[1]);
        if (user == null) {
            MessageUtil.sendMessage(player, config -> config.playerIsOffline);
            return;
        }

        // Parsing happens only after IntegerUtil accepts the text, so a word like "abc" gets the
        // invalidInteger message instead of reaching Integer.parseInt.
        if (!IntegerUtil.isNumber(args[3])) {
            MessageUtil.sendMessage(player, config -> config.invalidInteger);
            return;
        }
        int amount = Integer.parseInt(args[3]);

        // The keyword is compared case-insensitively, and the setter replaces the stored value
        // rather than adding to it. An unknown keyword such as "punkt" falls to the usage message
        // after all earlier checks have passed.
        if (args[2].equalsIgnoreCase("punkty")) {
            user.setPoints(amount);
            MessageUtil.sendMessage(player, Formatter.of(config -> config.agPointsSetSuccess)
                    .with("PLAYER", user.getPlayerName())
                    .with("AMOUNT", amount));
        } else if (args[2].equalsIgnoreCase("zabojstwa")) {
            user.setKills(amount);
            MessageUtil.sendMessage(player, Formatter.of(config -> config.agKillsSetSuccess)
                    .with("PLAYER", user.getPlayerName())
                    .with("AMOUNT", amount));
        } else if (args[2].equalsIgnoreCase("smierci")) {
            user.setDeaths(amount);
            MessageUtil.sendMessage(player, Formatter.of(config -> config.agDeathsSetSuccess)
                    .with("PLAYER", user.getPlayerName())
                    .with("AMOUNT", amount));
        } else {
            MessageUtil.sendMessage(player, Formatter.of(config -> config.wrongCommandUsage)
                    .with("USAGE", "/ag set (Gracz) (punkty/zabojstwa/smierci) (ilość)"));
        }
    }

    @Override
    public List<String> tabComplete(CommandSender sender, String alias, String[] args) {
        // Second word: online player names whose lowercase form starts with the lowercased typed
        // prefix.
        if (args.length == 2) {
            return Bukkit.getOnlinePlayers().stream()
                    .map(OfflinePlayer::getName)
                    .filter(s -> s.toLowerCase().startsWith(args[1].toLowerCase()))
                    .collect(Collectors.toList());
        }
        // Third word: the lowercased prefix is matched against the already-lowercase keywords, so
        // "PU" still suggests punkty.
        if (args.length == 3) {
            return Stream.of("punkty", "zabojstwa", "smierci")
                    .filter(s -> s.startsWith(args[2].toLowerCase()))
                    .collect(Collectors.toList());
        }
        return Collections.emptyList();
    }

}
