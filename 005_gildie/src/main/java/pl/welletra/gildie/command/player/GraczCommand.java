/*
 * Shows player statistics: points, kills, deaths and guild name and tag. With no argument it uses
 * the caller's own record, created if missing. With one argument it looks up a stored user by name
 * and reports when none exists. Any other argument count gets a usage message. Tab completion
 * suggests online player names that start with the typed prefix, ignoring case.
 */
package pl.welletra.gildie.command.player;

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
import pl.welletra.gildie.object.User;

public class GraczCommand extends PlayerCommand {

    private final AfteroweGildie plugin;

    public GraczCommand(AfteroweGildie plugin){
        super("gracz","afterowegildie.info","");
        this.plugin = plugin;
    }

    @Override
    public void onCommand(Player player, String[] args) {
        if (args.length == 1){
            // findOrCreate means the caller's own lookup always yields a user, so this branch
            // never reports a missing player.
            User user = plugin.getUserManager().findOrCreate(player);
            Optional<Guild> guildOptional = plugin.getGuildManager().getGuild(player);
            MessageUtil.sendMessage(player, Formatter.ofList(messages -> messages.playerInfo)
                    .with("PLAYER", player.getName())
                    .with("POINTS", user.getPoints())
                    .with("KILLS", user.getKills())
                    .with("DEATHS", user.getDeaths())
                    .with("GUILD_NAME", guildOptional.isPresent() ? guildOptional.get().getName() : "-")
                    .with("GUILD_TAG", guildOptional.isPresent() ? guildOptional.get().getTag() : "-"));
            return;
        }
        if (args.length != 2){
            MessageUtil.sendMessage(player, Formatter.of(messages -> messages.wrongCommandUsage)
                    .with("USAGE", "/g gracz (Gracz)"));
            return;
        }
        User user = plugin.getUserManager().findByPlayerName(args[1]);
        if (user != null) {
            // The guild is looked up by the typed name string, while the user was found through
            // the user manager.
            Optional<Guild> guildOptional = plugin.getGuildManager().getGuild(args[1]);
            MessageUtil.sendMessage(player, Formatter.ofList(messages -> messages.playerInfo)
                    .with("PLAYER", Bukkit.getOfflinePlayer(user.getUniqueId()).getName())
                    .with("POINTS", user.getPoints())
                    .with("KILLS", user.getKills())
                    .with("DEATHS", user.getDeaths())
                    .with("GUILD_NAME", guildOptional.isPresent() ? guildOptional.get().getName() : "-")
                    .with("GUILD_TAG", guildOptional.isPresent() ? guildOptional.get().getTag() : "-"));
        } else {
            MessageUtil.sendMessage(player, messages -> messages.playerNotExists);
        }
    }

    @Override
    public List<String> tabComplete(CommandSender sender, String alias, String[] args) {
        if (args.length == 2){
            // Only online players are suggested, although offline users can also be looked up by
            // name.
            return Bukkit.getOnlinePlayers().stream().map(OfflinePlayer::getName)
                    .filter(s-> s.toLowerCase().startsWith(args[1].toLowerCase()))
                    .collect(Collectors.toList());
        }
        return Collections.emptyList();
    }
}
