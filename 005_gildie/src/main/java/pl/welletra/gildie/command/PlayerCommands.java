/*
 * Dispatches the player-facing guild command and its aliases to one of its registered sub-command
 * handlers and builds tab suggestions for them. It works like the admin router: handlers are
 * collected into a concurrent set in the constructor, and their names and aliases are then
 * flattened into a suggestion list. Each call resolves the first argument through getCommand,
 * checks that handler's permission and hands it the full argument array. A missing or unknown
 * sub-command sends the configured player help list instead.
 */
package pl.welletra.gildie.command;

import java.util.Arrays;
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
import pl.welletra.gildie.command.player.AllianceCommand;
import pl.welletra.gildie.command.player.CreateCommand;
import pl.welletra.gildie.command.player.DeleteCommand;
import pl.welletra.gildie.command.player.EnlargeCommand;
import pl.welletra.gildie.command.player.GraczCommand;
import pl.welletra.gildie.command.player.HomeCommand;
import pl.welletra.gildie.command.player.InfoCommand;
import pl.welletra.gildie.command.player.InviteCommand;
import pl.welletra.gildie.command.player.ItemsCommand;
import pl.welletra.gildie.command.player.JoinCommand;
import pl.welletra.gildie.command.player.KickCommand;
import pl.welletra.gildie.command.player.LeaderCommand;
import pl.welletra.gildie.command.player.LeaveCommand;
import pl.welletra.gildie.command.player.MissionCommand;
import pl.welletra.gildie.command.player.PermissionsCommand;
import pl.welletra.gildie.command.player.PvpCommand;
import pl.welletra.gildie.command.player.RegenerationCommand;
import pl.welletra.gildie.command.player.ResetRankCommand;
import pl.welletra.gildie.command.player.SPvpCommand;
import pl.welletra.gildie.command.player.SetHomeCommand;
import pl.welletra.gildie.command.player.TreasureCommand;
import pl.welletra.gildie.command.player.UpgradeCommand;
import pl.welletra.gildie.command.player.VLeaderCommand;
import pl.welletra.gildie.command.player.ValidityCommand;
import pl.welletra.gildie.command.player.WarCommand;

public class PlayerCommands extends PlayerCommand {

    /**
     * Iteration order of this set is unspecified. A duplicated name or alias therefore resolves to
     * whichever handler the loop in getCommand reaches first.
     */
    private final Set<CommandAPI> commands = ConcurrentHashMap.newKeySet();
    /**
     * Filled once, after registration in the constructor. Handlers passed to registerCommands
     * afterwards can be run but never appear among suggestions. Duplicate names are kept, so a
     * shared string is suggested twice.
     */
    private final LinkedList<String> completeCommands = new LinkedList<>();

    public PlayerCommands(AfteroweGildie plugin) {
        super("gildie", "afterowegildie.player", "", "g", "gildia");

        // All handlers must be registered before the loop below runs, because that loop reads only
        // what is already in the set.
        registerCommands(
                new AllianceCommand(plugin),
                new CreateCommand(plugin),
                new DeleteCommand(plugin),
                new EnlargeCommand(plugin),
                new GraczCommand(plugin),
                new HomeCommand(plugin),
                new InfoCommand(plugin),
                new InviteCommand(plugin),
                new ItemsCommand(plugin),
                new JoinCommand(plugin),
                new KickCommand(plugin),
                new LeaderCommand(plugin),
                new LeaveCommand(plugin),
                new MissionCommand(plugin),
                new PermissionsCommand(plugin),
                new PvpCommand(plugin),
                new RegenerationCommand(plugin),
                new ResetRankCommand(plugin),
                new SetHomeCommand(plugin),
                new SPvpCommand(plugin),
                new TreasureCommand(plugin),
                new UpgradeCommand(plugin),
                new ValidityCommand(plugin),
                new VLeaderCommand(plugin),
                new WarCommand(plugin)
        );

        // Each handler contributes its primary name followed by all its aliases. The relative
        // order between handlers comes from the set, not from the list above.
        for (CommandAPI commandAPI : this.commands) {
            this.completeCommands.add(commandAPI.getName());
            this.completeCommands.addAll(commandAPI.getAliases());
        }
    }

    @Override
    public void onCommand(Player player, String[] args) {
        // A bare command, with nothing after it, is answered with the help list and nothing else.
        if (args.length == 0) {
            MessageUtil.sendListMessage(player, config -> config.guildPlayerCommands);
            return;
        }

        String name = args[0];
        CommandAPI commandAPI = getCommand(name);

        // Typos and unknown words fall back to the same help list, so the player sees no separate
        // error.
        if (commandAPI == null) {
            MessageUtil.sendListMessage(player, config -> config.guildPlayerCommands);
            return;
        }

        // Permission is per handler. A false result from hasPermission stops here, before the
        // handler runs.
        if (!hasPermission(player, commandAPI.getPermission())) {
            return;
        }

        // args[0] is still the sub-command word when the handler receives it, so handlers count it
        // in their length checks and read their own values from index 1 onward.
        commandAPI.onCommand(player, args);
    }

    public CommandAPI getCommand(String command) {
        for (CommandAPI commandAPI : this.commands) {

            // The name match ignores case on both sides, while the alias check lowercases only the
            // typed word. An alias stored as "Abc" is suggested by tabComplete, yet typing it
            // never resolves here.
            if (!commandAPI.getName().equalsIgnoreCase(command)) {
                if (!commandAPI.getAliases().contains(command.toLowerCase()))
                    continue;
            }

            return commandAPI;
        }

        return null;
    }

    /**
     * Only the dispatch set grows; suggestions stay as they were built in the constructor.
     */
    public void registerCommands(CommandAPI... commandAPI) {
        this.commands.addAll(Arrays.asList(commandAPI));
    }

    @Override
    public List<String> tabComplete(CommandSender sender, String alias, String[] args) {

        // Matching is a case-insensitive prefix test. An empty first word matches every entry, so
        // the full list of names and aliases is offered.
        if (args.length == 1) {
            return this.completeCommands.stream()
                    .filter(s -> s.toLowerCase().startsWith(args[0].toLowerCase()))
                    .collect(Collectors.toList());
        }

        // For the second and later words, the lookup uses the same rules as onCommand, so
        // completion follows the handler that would run.
        CommandAPI commandAPI = getCommand(args[0]);

        if (commandAPI == null) {
            // List.of() is immutable, so callers must not add to the returned list.
            return List.of();
        }

        return commandAPI.tabComplete(sender, alias, args);
    }

}
