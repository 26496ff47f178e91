/*
 * Resets the caller's own ranking stats: it looks up or creates their User record, sets points to
 * the configured starting value, zeroes kills and deaths, and confirms. It takes no arguments and
 * needs no guild.
 */
package pl.welletra.gildie.command.player;

import java.util.List;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

import pl.welletra.gildie.AfteroweGildie;
import pl.welletra.gildie.api.command.PlayerCommand;
import pl.welletra.gildie.api.util.message.MessageUtil;
import pl.welletra.gildie.object.User;

public class ResetRankCommand extends PlayerCommand {
    private final AfteroweGildie plugin;

    public ResetRankCommand(AfteroweGildie plugin) {
        super("resetrank", "afterowegildie.resetrank", "");
        this.plugin = plugin;
    }

    @Override
    public void onCommand(Player player, String[] args) {
        // findOrCreate means players with no stored record still get one, so the reset never fails
        // for lack of data.
        final User user = plugin.getUserManager().findOrCreate(player);
        user.setPoints(plugin.getPluginConfiguration().startPoints);
        user.setDeaths(0);
        user.setKills(0);
        MessageUtil.sendMessage(player, c -> c.resetRankSuccess);
    }

    @Override
    public List<String> tabComplete(CommandSender sender, String alias, String[] args) {
        return List.of();
    }
}
