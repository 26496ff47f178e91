/*
 * Handles the helpop command. A player with the send permission joins their arguments into one
 * message, which is broadcast to every online player holding the see permission, confirmed back to
 * the sender, and passed to DiscordNotifier when discord.enable is set. All texts, permission
 * nodes and options are read from the plugin config through Main.getInstance(), so Main.onEnable
 * must have run first. A per-player CooldownManager check limits how often players may send, but
 * players who also hold the see permission skip it.
 */
package jalvetor.mdplugins_helpop.Commands;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

import jalvetor.mdplugins_helpop.Main;
import jalvetor.mdplugins_helpop.Managers.CooldownManager;
import jalvetor.mdplugins_helpop.Utils.DiscordNotifier;
import jalvetor.mdplugins_helpop.Utils.MessageUtils;

public class HelpopCommand implements CommandExecutor {

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Console senders only get the no-console text. Every branch returns true, so Bukkit never
        // prints the command's own usage text.
        if (!(sender instanceof Player)) {
            sender.sendMessage(MessageUtils.colorize(Main.getInstance().getConfig().getString("messages.no-console")));
            return true;
        }

        Player player = (Player) sender;
        String sendPermission = Main.getInstance().getConfig().getString("permissions.send-message");
        String seePermission = Main.getInstance().getConfig().getString("permissions.see-message");

        if (!player.hasPermission(sendPermission)) {
            player.sendMessage(MessageUtils.colorize(Main.getInstance().getConfig().getString("messages.no-permission")));
            return true;
        }

        if (args.length == 0) {
            player.sendMessage(MessageUtils.colorize(Main.getInstance().getConfig().getString("messages.usage")));
            return true;
        }

        boolean cooldownEnabled = Main.getInstance().getConfig().getBoolean("options.cooldown");
        int cooldownTime = Main.getInstance().getConfig().getInt("options.cooldown-time");

        // The cooldown is checked before startCooldown runs, so a rejected attempt does not
        // restart the wait.
        if (cooldownEnabled && !player.hasPermission(seePermission)) {
            if (CooldownManager.isInCooldown(player)) {
                // Rounded down to whole seconds, so 2,900 ms left is shown as 2.
                long timeLeft = CooldownManager.getCooldownTimeLeft(player);
                player.sendMessage(MessageUtils.colorize(Main.getInstance().getConfig().getString("messages.cooldown")
                        .replace("%mdplugins_time%", String.valueOf(timeLeft))));
                return true;
            }

            CooldownManager.startCooldown(player, cooldownTime);
        }

        // For example, args {"need", "help"} becomes "need help".
        String message = String.join(" ", args);
        // Placeholders are filled before colorize runs, so any & codes the player typed are
        // translated too.
        String formattedMessage = Main.getInstance().getConfig().getString("messages.helpop-success")
                .replace("%mdplugins_player%", player.getName())
                .replace("%mdplugins_message%", message);

        // The sender also receives the broadcast if they hold the see permission.
        for (Player p : Bukkit.getOnlinePlayers()) {
            if (p.hasPermission(seePermission)) {
                p.sendMessage(MessageUtils.colorize(formattedMessage));
            }
        }

        player.sendMessage(MessageUtils.colorize(Main.getInstance().getConfig().getString("messages.helpop-return")));

        // Wysłanie do discorda
        if (Main.getInstance().getConfig().getBoolean("discord.enable")) {
            DiscordNotifier.sendHelpopToDiscord(player.getName(), message);
        }

        return true;
    }
}
