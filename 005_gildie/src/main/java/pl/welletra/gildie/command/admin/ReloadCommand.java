/*
 * Implements the admin reload subcommand: the plugin loads its configuration again and the issuing
 * player gets a success message; it offers no tab suggestions.
 */
package pl.welletra.gildie.command.admin;

import java.util.Collections;
import java.util.List;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

import pl.welletra.gildie.AfteroweGildie;
import pl.welletra.gildie.api.command.PlayerCommand;
import pl.welletra.gildie.api.util.message.MessageUtil;

public class ReloadCommand extends PlayerCommand {

    private final AfteroweGildie plugin;

    public ReloadCommand(AfteroweGildie plugin) {
        super("reload", "afterowegildie.admin.reload", "");
        this.plugin = plugin;
    }

    @Override
    public void onCommand(Player player, String[] args) {
        // No arguments are checked, so any extra words after the subcommand are ignored and the
        // reload still runs before the confirmation is sent.
        this.plugin.loadConfiguration();
        MessageUtil.sendMessage(player, config -> config.reloadSuccess);
    }

    @Override
    public List<String> tabComplete(CommandSender sender, String alias, String[] args) {
        return Collections.emptyList();
    }

}
