/*
 * Base class for commands that are put straight into the server's command map instead of being
 * declared in plugin.yml. Subclasses supply onCommand and tabComplete. execute checks the optional
 * permission and sends the configured no-permission message before handing off to onCommand.
 */
package pl.welletra.gildie.api.command;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandMap;
import org.bukkit.command.CommandSender;

import pl.welletra.gildie.api.util.message.Formatter;
import pl.welletra.gildie.api.util.message.MessageUtil;

public abstract class CommandAPI extends Command {

    public CommandAPI(String name, String permission, String usage, String ...aliases) {
        super(name, "", usage, Arrays.asList(aliases));
        // An empty permission string means no permission is set, so getPermission stays null and
        // execute lets every sender through.
        if(!"".equals(permission))
            this.setPermission(permission);
    }

    public CommandAPI(String name, String permission, List<String> usage, String ...aliases) {
        // A multi-line usage is stored as one string. For example, the entries "/a" and "/b"
        // become a single usage with a newline between them.
        super(name, "", String.join("\n", usage), Arrays.asList(aliases));
        if(!"".equals(permission))
            this.setPermission(permission);
    }

    @Override
    public boolean execute(CommandSender sender, String command, String[] args) {
        if(this.getPermission() != null && !sender.hasPermission(this.getPermission())) {
            MessageUtil.sendMessage(sender, Formatter.of(message -> message.noPermission)
                    .with("PERMISSION", this.getPermission()));
            return true;
        }

        this.onCommand(sender, args);
        return false;
    }

    public abstract void onCommand(CommandSender sender, String[] args);
    public abstract List<String> tabComplete(CommandSender sender, String command, String[] args);

    /**
     * Per-subcommand check. On denial it also sends the no-permission message naming the checked
     * node, so callers only need to return when it gives false.
     */
    public boolean hasPermission(CommandSender sender, String permission) {
        if(sender.hasPermission(permission))
            return true;

        MessageUtil.sendMessage(sender, Formatter.of(message -> message.noPermission).with("PERMISSION", permission));
        return false;
    }

    public void register() {
        try {
            // Reads the server implementation's private commandMap field by reflection. Any
            // failure, such as the field not existing, is printed, and the command then stays
            // unregistered.
            final Field field = Bukkit.getServer().getClass().getDeclaredField("commandMap");
            field.setAccessible(true);
            final CommandMap commandMap = (CommandMap) field.get(Bukkit.getServer());
            // The command name is also passed as the fallback prefix the map uses when it stores
            // the command.
            commandMap.register(this.getName(), this);
        }catch(Exception exception) {
            exception.printStackTrace();
        }
    }
}
