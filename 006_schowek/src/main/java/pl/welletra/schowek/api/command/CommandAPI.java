/*
 * Base class for commands that register themselves in the server's command map as soon as they are
 * constructed. execute checks the command's permission first and, on denial, sends the configured
 * noPermission message with a PERMISSION placeholder instead of running the command. Subclasses
 * supply onCommand and tabComplete. They can call hasPermission for further checks, which sends
 * the same message on failure.
 */
package pl.welletra.schowek.api.command;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandMap;
import org.bukkit.command.CommandSender;

import pl.welletra.schowek.api.util.message.Formatter;
import pl.welletra.schowek.api.util.message.MessageUtil;

public abstract class CommandAPI extends Command {

    public CommandAPI(final String name, String permission, final String usage, final String... aliases) {
        // Description is always empty. Aliases are wrapped in a fixed-size list view of the
        // varargs array.
        super(name, "", usage, Arrays.asList(aliases));

        // An empty string means the command has no permission of its own, so setPermission is
        // skipped.
        if (!"".equals(permission))
            this.setPermission(permission);

        this.register();
    }

    public CommandAPI(final String name, String permission, List<String> usage, final String... aliases) {
        // Multi-line usage is stored as one string with the lines joined by newlines.
        super(name, "", String.join("\n", usage), Arrays.asList(aliases));

        if (!"".equals(permission))
            this.setPermission(permission);

        this.register();
    }

    @Override
    public boolean execute(final CommandSender sender, final String command, final String[] args) {

        // With no permission set, every sender goes straight to onCommand.
        if (this.getPermission() != null) {
            if (!sender.hasPermission(this.getPermission())) {
                MessageUtil.sendMessage(sender,
                        Formatter.of(c -> c.noPermission).with("PERMISSION", this.getPermission()));
                return true;

            }
        }

        this.onCommand(sender, args);
        // Returns true when access is denied and false after onCommand has run.
        return false;
    }

    public abstract void onCommand(CommandSender sender, String[] args);

    public abstract List<String> tabComplete(CommandSender sender, String alias, String[] args);

    /**
     * Returns true silently when the sender has the permission. Otherwise it sends the
     * noPermission message and returns false, so the caller only needs to return.
     */
    public boolean hasPermission(CommandSender sender, String permission) {
        if (sender.hasPermission(permission))
            return true;

        MessageUtil.sendMessage(sender,
                Formatter.of(c -> c.noPermission).with("PERMISSION", permission));
        return false;
    }

    // registers the command directly in the server's command map
    public void register() {
        try {
            // getDeclaredField looks only at fields declared on the server's exact runtime class,
            // not its superclasses. If the field is absent or inaccessible, the stack trace is
            // printed and the command stays unregistered.
            Field field = Bukkit.getServer().getClass().getDeclaredField("commandMap");
            field.setAccessible(true);

            CommandMap commandMap = (CommandMap) field.get(Bukkit.getServer());
            // The command name is also passed as the fallback prefix for the registration.
            commandMap.register(this.getName(), this);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }
}
