// Stand-in for CraftBukkit 1.8.8's CraftServer (org.bukkit.craftbukkit.v1_8_R3.CraftServer): the host's server,
// holding players, worlds, plug-ins, the scheduler and the command map (a field of this class, as the plug-ins
// read it by reflection). Everything players would see is printed through it.
package org.bukkit.craftbukkit.v1_8_R3;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import org.bukkit.OfflinePlayer;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.CommandMap;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.bukkit.entity.Player;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.scheduler.BukkitScheduler;

public class CraftServer implements Server {
    private final CommandMap commandMap = new CommandMap();
    private final PluginManager pluginManager = new PluginManager();
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final ServicesManager servicesManager = new ServicesManager();
    private final Map<String, World> worlds = new LinkedHashMap<>();
    private final Map<UUID, CraftPlayer> players = new LinkedHashMap<>();
    private final Map<String, String> permissionDefaults = new HashMap<>();
    private final ConsoleCommandSender console = new Console();
    private final Consumer<String> output;
    private Path userCache;

    public CraftServer(Consumer<String> output) {
        this.output = output;
        world("world");
    }

    /**
     * Prints one line of what the server shows, colour codes as '&' codes.
     */
    public void print(String text) {
        for (String line : text.split("\n")) {
            output.accept(line.replace('\u00A7', '&'));
        }
    }

    public void report(String message, Throwable error) {
        print(message);
        if (error != null) {
            StringWriter trace = new StringWriter();
            error.printStackTrace(new PrintWriter(trace));
            print(trace.toString().trim());
        }
    }

    @Override
    public PluginManager getPluginManager() {
        return pluginManager;
    }

    @Override
    public ConsoleCommandSender getConsoleSender() {
        return console;
    }

    @Override
    public BukkitScheduler getScheduler() {
        return scheduler;
    }

    @Override
    public ServicesManager getServicesManager() {
        return servicesManager;
    }

    public CommandMap getCommandMap() {
        return commandMap;
    }

    public List<CraftPlayer> getOnlinePlayers() {
        return players.values().stream().filter(CraftPlayer::isOnline).collect(Collectors.toList());
    }

    /**
     * Only an exact name, ignoring case, is found here; CraftBukkit also accepts the online player
     * whose name starts with the text, the closest in length.
     */
    public Player getPlayer(String name) {
        return getOnlinePlayers().stream().filter(p -> p.getName().equalsIgnoreCase(name)).findFirst().orElse(null);
    }

    public Player getPlayer(UUID uuid) {
        CraftPlayer player = players.get(uuid);
        return player != null && player.isOnline() ? player : null;
    }

    public OfflinePlayer getOfflinePlayer(UUID uuid) {
        return players.containsKey(uuid) ? players.get(uuid) : new CraftPlayer(this, null, uuid);
    }

    /**
     * The one player object of that name, made on first use with the offline-mode UUID of the name.
     */
    public CraftPlayer player(String name) {
        for (CraftPlayer player : players.values()) {
            if (player.getName().equalsIgnoreCase(name)) {
                return player;
            }
        }
        CraftPlayer player = new CraftPlayer(this, name, CraftPlayer.offlineUuid(name));
        players.put(player.getUniqueId(), player);
        if (userCache != null) {
            try {
                Files.writeString(userCache, player.getUniqueId() + " " + name + "\n", StandardCharsets.UTF_8,
                        StandardOpenOption.CREATE, StandardOpenOption.APPEND);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return player;
    }

    /**
     * The server's user cache: the players of earlier runs ("UUID NAME" lines of that file) are known by name
     * (offline), and new ones are added to it.
     */
    public void useUserCache(Path file) {
        try {
            if (Files.exists(file)) {
                for (String line : Files.readAllLines(file, StandardCharsets.UTF_8)) {
                    UUID uuid = UUID.fromString(line.split(" ")[0]);
                    players.put(uuid, new CraftPlayer(this, line.split(" ")[1], uuid));
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        userCache = file;
    }

    public List<World> getWorlds() {
        return new ArrayList<>(worlds.values());
    }

    /**
     * The name must match in case here; CraftBukkit looks worlds up by lower-cased name.
     */
    public World getWorld(String name) {
        return worlds.get(name);
    }

    public World world(String name) {
        return worlds.computeIfAbsent(name, World::new);
    }

    public void setPermissionDefault(String node, String value) {
        permissionDefaults.put(node.toLowerCase(), value);
    }

    /**
     * A node set for the player wins; then the plugin.yml default (true, false, op, not op); then op status.
     */
    public boolean hasPermission(Map<String, Boolean> set, boolean op, String node) {
        Boolean value = set.get(node.toLowerCase());
        if (value != null) {
            return value;
        }
        String byDefault = String.valueOf(permissionDefaults.get(node.toLowerCase())).toLowerCase();
        switch (byDefault) {
            case "true":
                return true;
            case "false":
                return false;
            // Of the spellings CraftBukkit reads as not-op, only "not op" and "!op" are caught
            // here; others such as "notop" fall through to op status.
            case "not op":
            case "!op":
                return !op;
            default:
                return op;
        }
    }

    /**
     * Runs a command line (without its slash) for a sender, as the server does.
     */
    public void dispatch(CommandSender sender, String commandLine) {
        try {
            if (!commandMap.dispatch(sender, commandLine)) {
                sender.sendMessage("Unknown command. Type \"/help\" for help.");
            }
        } catch (RuntimeException | Error e) {
            sender.sendMessage("\u00A7cAn internal error occurred while attempting to perform this command");
            report("Unhandled exception executing command '" + commandLine + "'", e);
        }
    }

    public void playerCommand(CraftPlayer player, String message) {
        if (!pluginManager.callEvent(new PlayerCommandPreprocessEvent(player, message)).isCancelled()) {
            // The message as sent is run; CraftBukkit runs the event's message, which listeners
            // may have changed.
            dispatch(player, message.substring(1));
        }
    }

    public void chat(CraftPlayer player, String message) {
        AsyncPlayerChatEvent event = pluginManager.callEvent(new AsyncPlayerChatEvent(player, message));
        if (!event.isCancelled()) {
            // Uses the name and every online player; CraftBukkit formats with the display name,
            // sends to the event's recipients and logs to the console.
            String line = String.format(event.getFormat(), player.getName(), event.getMessage());
            getOnlinePlayers().forEach(p -> p.sendMessage(line));
        }
    }

    public void quit(CraftPlayer player) {
        player.closeInventory();
        pluginManager.callEvent(new PlayerQuitEvent(player));
        player.setOnline(false);
    }

    private final class Console implements ConsoleCommandSender {
        @Override
        public void sendMessage(String message) {
            print("[console] " + message);
        }

        @Override
        public boolean hasPermission(String name) {
            // Every node is granted here; CraftBukkit's console, though op, is refused nodes whose
            // default is false.
            return true;
        }

        @Override
        public boolean isOp() {
            return true;
        }
    }
}
