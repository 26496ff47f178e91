/*
 * Routes the admin command and its aliases to sub-command handlers chosen by the first argument,
 * and offers tab completion for them. The constructor puts each handler into the commands set and
 * then copies every name and alias into completeCommands, so the set must be filled first.
 * onCommand and tabComplete both resolve args[0] through getCommand. A matched handler receives
 * the unchanged args array. An empty or unknown first argument gets the configured admin help list
 * instead.
 */
package pl.welletra.gildie.command;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

import pl.welletra.gildie.AfteroweGildie;
import pl.welletra.gildie.api.command.CommandAPI;
import pl.welletra.gildie.api.command.PlayerCommand;
import pl.welletra.gildie.api.util.message.MessageUtil;
import pl.welletra.gildie.command.admin.AddCommand;
import pl.welletra.gildie.command.admin.AddLivesCommand;
import pl.welletra.gildie.command.admin.AllowCreateCommand;
import pl.welletra.gildie.command.admin.BanCommand;
import pl.welletra.gildie.command.admin.DeleteCommand;
import pl.welletra.gildie.command.admin.KickCommand;
import pl.welletra.gildie.command.admin.ProtectionCommand;
import pl.welletra.gildie.command.admin.ReloadCommand;
import pl.welletra.gildie.command.admin.SetCommand;
import pl.welletra.gildie.command.admin.SetItemsCommand;
import pl.welletra.gildie.command.admin.TntCommand;
import pl.welletra.gildie.command.admin.TpCommand;
import pl.welletra.gildie.command.admin.UnBanCommand;

public class AdminCommands extends PlayerCommand {

    /**
     * A concurrent key set does not keep registration order, so if two handlers share a name or
     * alias, which one getCommand finds first is unspecified.
     */
    private final Set<CommandAPI> commands = ConcurrentHashMap.newKeySet();
    /**
     * Suggestions for the first word only. The list is built once in the constructor, so handlers
     * added later through registerCommands are dispatched but never suggested. A string shared by
     * two handlers appears twice.
     */
    private final LinkedList<String> completeCommands = new LinkedList<>();

    public AdminCommands(AfteroweGildie plugin) {
        super("ag", "afterowegildie.admin", "", "agildie", "agildia", "ga");

        registerCommands(
                new AddCommand(plugin),
                new AddLivesCommand(plugin),
                new AllowCreateCommand(plugin),
                new BanCommand(plugin),
                new DeleteCommand(plugin),
                new KickCommand(plugin),
                new ProtectionCommand(plugin),
                new ReloadCommand(plugin),
                new SetCommand(plugin),
                new SetItemsCommand(plugin),
                new TntCommand(plugin),
                new TpCommand(plugin),
                new UnBanCommand(plugin)
        );

        // Suggestion order follows the set's iteration order, not the order of the
        // registerCommands arguments.
        for (CommandAPI commandAPI : this.commands) {
            this.completeCommands.add(commandAPI.getName());
            this.completeCommands.addAll(commandAPI.getAliases());
        }
    }

    @Override
    public void onCommand(Player player, String[] args) {

        if (args.length == 0) {
            MessageUtil.sendListMessage(player, config -> config.guildAdminCommands);
            return;
        }

        String name = args[0];
        CommandAPI commandAPI = getCommand(name);

        // An unrecognised first word gets the same help list as an empty command, not an error
        // message.
        if (commandAPI == null) {
            MessageUtil.sendListMessage(player, config -> config.guildAdminCommands);
            return;
        }

        // The handler's own permission is checked before it runs; when hasPermission returns false
        // the method returns without dispatching.
        if (!hasPermission(player, commandAPI.getPermission())) {
            return;
        }

        // The whole array is forwarded, args[0] included. This is why AddCommand reads the player
        // from args[1] and expects a length of 3 for two values.
        commandAPI.onCommand(player, args);
    }

    public CommandAPI getCommand(String command) {
        for (CommandAPI commandAPI : this.commands) {

            // Names are compared ignoring case, but aliases are matched by lowercasing only the
            // input. An alias is therefore found only if the handler stores it in lowercase. For
            // example "USUN" still matches the name usun.
            if (!commandAPI.getName().equalsIgnoreCase(command)) {
                if (!commandAPI.getAliases().contains(command.toLowerCase()))
                    continue;
            }

            return commandAPI;
        }

        return null;
    }

    /**
     * Updates only the dispatch set, not completeCommands.
     */
    public void registerCommands(CommandAPI... commandAPI) {
        this.commands.addAll(Arrays.asList(commandAPI));
    }

    @Override
    public List<String> tabComplete(CommandSender sender, String alias, String[] args) {

        // While the first word is typed, every name or alias that starts with it is suggested,
        // ignoring case. "Z" yields zycia and zakladanie, and an empty first word yields the whole
        // list.
        if (args.length == 1) {
            return this.completeCommands.stream()
                    .filter(s -> s.toLowerCase().startsWith(args[0].toLowerCase()))
                    .collect(Collectors.toList());
        }

        // Past the first word, completion goes to the matched handler with the same args. An
        // unknown sub-command suggests nothing.
        CommandAPI commandAPI = getCommand(args[0]);

        if (commandAPI == null) {
            return Collections.emptyList();
        }

        return commandAPI.tabComplete(sender, alias, args);
    }

}
