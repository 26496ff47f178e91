/*
 * Base for commands only players may run: the shared onCommand refuses any other sender with a
 * fixed message and passes players on as Player to the subclass's overload.
 */
package pl.welletra.schowek.api.command;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * A command that only players may use; the console is refused before onCommand runs.
 */
public abstract class PlayerCommand extends CommandAPI {

    public PlayerCommand(final String name, String permission, final String usage, final String... aliases) {
        super(name, permission, usage, aliases);
    }

    @Override
    public void onCommand(final CommandSender sender, final String[] args) {
        // This check is what makes the cast below safe. Without it, console use would throw
        // instead of getting the message.
        if (!(sender instanceof Player)) {
            sender.sendMessage("Tej komendy może użyć tylko gracz!");
            return;
        }
        this.onCommand((Player) sender, args);
    }

    public abstract void onCommand(Player player, String[] args);
}
