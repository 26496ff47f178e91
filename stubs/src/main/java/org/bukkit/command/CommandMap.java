// Stand-in for the Bukkit API's CommandMap (org.bukkit.command.CommandMap): commands by label, alias and prefix:label.
package org.bukkit.command;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class CommandMap {
    private final Map<String, Command> knownCommands = new HashMap<>();

    public boolean register(String fallbackPrefix, Command command) {
        String prefix = fallbackPrefix.toLowerCase(Locale.ROOT).trim();
        boolean registered = register(command.getName(), prefix, command);
        for (String alias : command.getAliases()) {
            register(alias, prefix, command);
        }
        return registered;
    }

    private boolean register(String label, String prefix, Command command) {
        label = label.toLowerCase(Locale.ROOT).trim();
        knownCommands.put(prefix + ":" + label, command);
        return knownCommands.putIfAbsent(label, command) == null;
    }

    /**
     * Runs "label arg1 arg2" (without the slash); false when no command has that label.
     */
    public boolean dispatch(CommandSender sender, String commandLine) {
        String[] parts = commandLine.split(" ");
        Command target = knownCommands.get(parts[0].toLowerCase(Locale.ROOT));
        if (target == null) {
            return false;
        }
        // An exception from the command passes straight out here; Bukkit wraps it in
        // CommandException.
        target.execute(sender, parts[0], Arrays.copyOfRange(parts, 1, parts.length));
        return true;
    }
}
