/*
 * Admin sub-command that flips the plugin-wide flag controlling whether guilds may be created,
 * then reports the new state. It takes no arguments, and any words after the sub-command are
 * ignored.
 */
package pl.welletra.gildie.command.admin;

import java.util.Collections;
import java.util.List;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

import pl.welletra.gildie.AfteroweGildie;
import pl.welletra.gildie.api.command.PlayerCommand;
import pl.welletra.gildie.api.util.message.MessageUtil;
import pl.welletra.gildie.configuration.PluginConfiguration;

public class AllowCreateCommand extends PlayerCommand {

    private final AfteroweGildie plugin;

    public AllowCreateCommand(AfteroweGildie plugin) {
        super("zakladanie", "afterowegildie.admin.allowcreate", "");
        this.plugin = plugin;
    }

    @Override
    public void onCommand(Player player, String[] args) {

        PluginConfiguration pluginConfiguration = this.plugin.getPluginConfiguration();
        // The flag is changed on the configuration object held by the plugin, so each run toggles
        // it. Running it twice returns to the starting value.
        pluginConfiguration.allowCreateGuild = !pluginConfiguration.allowCreateGuild;

        // The lambda reads the flag after the toggle, so the message describes the new state.
        MessageUtil.sendMessage(player, config -> pluginConfiguration.allowCreateGuild
                ? config.agEnableCreateGuild
                : config.agDisableCreateGuild);

    }

    @Override
    public List<String> tabComplete(CommandSender sender, String alias, String[] args) {
        return Collections.emptyList();
    }

}
