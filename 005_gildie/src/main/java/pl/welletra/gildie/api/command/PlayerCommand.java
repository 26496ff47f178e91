package pl.welletra.gildie.api.command;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * A command that only players may use; the console is refused before onCommand runs. Like CommandAPI it
 * does not register itself: only the two root commands call register().
 */
public abstract class PlayerCommand extends CommandAPI {

    public PlayerCommand(String name, String permission, String usage, String ...aliases) {
        super(name, permission, usage, aliases);
    }

    @Override
    public void onCommand(CommandSender sender, String[] args) {
        // The console and command blocks get a plain message here instead of a failed cast. Only
        // Player senders reach the player overload.
        if(!(sender instanceof Player)) {
            sender.sendMessage("Tej komendy może użyć tylko gracz!");
            return;
        }
        this.onCommand((Player) sender, args);
    }

    public abstract void onCommand(Player player, String[] args);
}
