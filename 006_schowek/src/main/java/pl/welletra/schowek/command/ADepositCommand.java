/*
 * Admin command with one action. The single argument "reload" re-reads the plug-in's configuration
 * and confirms through the message helper; anything else prints the usage.
 */
package pl.welletra.schowek.command;

import java.util.Collections;
import java.util.List;

import org.bukkit.command.CommandSender;

import pl.welletra.schowek.AfterowySchowek;
import pl.welletra.schowek.api.command.CommandAPI;
import pl.welletra.schowek.api.util.message.MessageUtil;

/**
 * The /aschowek admin command; "reload" re-reads config.yml, messages.yml and inventory.yml.
 */
public class ADepositCommand extends CommandAPI {

    private final AfterowySchowek plugin;

    public ADepositCommand(AfterowySchowek plugin) {
        super("aschowek", "afterowyschowek.admin", "/aschowek reload");
        this.plugin = plugin;
    }

    @Override
    public void onCommand(final CommandSender sender, final String[] args) {
        // Case is ignored, but extra arguments or none at all fall through to the usage.
        if (args.length == 1 && args[0].equalsIgnoreCase("reload")) {
            plugin.reloadConfiguration();
            MessageUtil.sendMessage(sender, config -> config.reloadSuccess);
            return;
        }
        sender.sendMessage(this.getUsage());
    }

    @Override
    public List<String> tabComplete(CommandSender sender, String alias, String[] args) {
        // Offers "reload" for every argument position and any typed prefix.
        return Collections.singletonList("reload");
    }
}
