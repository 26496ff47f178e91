/*
 * Implements the admin subcommand that switches whether TNT may explode inside guild regions. It
 * flips a boolean on the plugin configuration object held in memory and reports the new state.
 */
package pl.welletra.gildie.command.admin;

import java.util.Collections;
import java.util.List;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

import pl.welletra.gildie.AfteroweGildie;
import pl.welletra.gildie.api.command.PlayerCommand;
import pl.welletra.gildie.api.util.message.MessageUtil;

public class TntCommand extends PlayerCommand {

    private final AfteroweGildie plugin;

    public TntCommand(AfteroweGildie plugin) {
        super("tnt", "afterowegildie.admin.tnt", "");
        this.plugin = plugin;
    }

    @Override
    public void onCommand(Player player, String[] args) {

        // Each call inverts the current value, so two calls restore it. The message lambda reads
        // the flag after the flip, choosing the enable text when it is now true.
        this.plugin.getPluginConfiguration().explodeTntInRegion = !this.plugin.getPluginConfiguration().explodeTntInRegion;
        MessageUtil.sendMessage(player, config -> (this.plugin.getPluginConfiguration().explodeTntInRegion ? config.agEnableExplodeTnt : config.agDisableExplodeTnt));
    }

    @Override
    public List<String> tabComplete(CommandSender sender, String alias, String[] args) {
        return Collections.emptyList();
    }

}
