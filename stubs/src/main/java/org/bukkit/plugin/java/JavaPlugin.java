// Stand-in for the Bukkit API's JavaPlugin (org.bukkit.plugin.java.JavaPlugin): a plug-in's main class, with its
// description, data folder plugins/<name>/, the resources of its jar, its config.yml and its logger.
package org.bukkit.plugin.java;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.jar.JarFile;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import java.util.zip.ZipEntry;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.craftbukkit.v1_8_R3.CraftServer;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;

public abstract class JavaPlugin implements Plugin, CommandExecutor {
    private static final ThreadLocal<Object[]> LOADING = new ThreadLocal<>();

    private final PluginDescriptionFile description;
    private final Path location;
    private final File dataFolder;
    private final Logger logger;
    private final Map<String, PluginCommand> commands = new LinkedHashMap<>();
    private boolean enabled;
    private FileConfiguration config;

    protected JavaPlugin() {
        Object[] loading = LOADING.get();
        description = (PluginDescriptionFile) loading[0];
        location = (Path) loading[1];
        dataFolder = (File) loading[2];
        logger = new Logger(description.getName(), null) {
        };
        logger.setUseParentHandlers(false);
        logger.addHandler(new Handler() {
            @Override
            public void publish(LogRecord record) {
                String level = record.getLevel() == Level.INFO ? "" : record.getLevel() + ": ";
                ((CraftServer) Bukkit.getServer()).report("[" + getName() + "] " + level + record.getMessage(),
                        record.getThrown());
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        });
        description.getCommands().forEach((name, values) ->
                commands.put(name, new PluginCommand(name, (String) values.get("usage"), this)));
    }

    /**
     * Creates the main class of a plug-in the way the server's plug-in loader does.
     */
    public static JavaPlugin create(Class<?> main, PluginDescriptionFile description, Path location, File dataFolder)
            throws ReflectiveOperationException {
        LOADING.set(new Object[]{description, location, dataFolder});
        try {
            return (JavaPlugin) main.getDeclaredConstructor().newInstance();
        } finally {
            LOADING.remove();
        }
    }

    public void onEnable() {
    }

    public void onDisable() {
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        return false;
    }

    @Override
    public final boolean isEnabled() {
        return enabled;
    }

    @Override
    public final void setEnabled(boolean enabled) {
        if (this.enabled != enabled) {
            this.enabled = enabled;
            if (enabled) {
                onEnable();
            } else {
                onDisable();
            }
        }
    }

    @Override
    public String getName() {
        return description.getName();
    }

    public PluginDescriptionFile getDescription() {
        return description;
    }

    public Server getServer() {
        return Bukkit.getServer();
    }

    public File getDataFolder() {
        return dataFolder;
    }

    public Logger getLogger() {
        return logger;
    }

    public PluginCommand getCommand(String name) {
        // Exact names only here, while Bukkit lower-cases the name and also accepts aliases.
        return commands.get(name);
    }

    public Map<String, PluginCommand> getCommands() {
        return commands;
    }

    /**
     * A file packed in the plug-in's jar (or class folder), or null.
     */
    public InputStream getResource(String filename) {
        try {
            if (Files.isDirectory(location)) {
                Path file = location.resolve(filename);
                return Files.isRegularFile(file) ? Files.newInputStream(file) : null;
            }
            try (JarFile jar = new JarFile(location.toFile())) {
                ZipEntry entry = jar.getEntry(filename);
                return entry == null ? null : new ByteArrayInputStream(jar.getInputStream(entry).readAllBytes());
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void saveDefaultConfig() {
        File file = new File(dataFolder, "config.yml");
        if (file.exists()) {
            return;
        }
        try (InputStream in = getResource("config.yml")) {
            if (in == null) {
                throw new IllegalArgumentException("The embedded resource 'config.yml' cannot be found in " + location);
            }
            dataFolder.mkdirs();
            Files.copy(in, file.toPath());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public FileConfiguration getConfig() {
        if (config == null) {
            reloadConfig();
        }
        return config;
    }

    public void reloadConfig() {
        // Unlike Bukkit, the jar's own config.yml is not set as defaults, so keys missing from the
        // file read as absent.
        config = YamlConfiguration.loadConfiguration(new File(dataFolder, "config.yml"));
    }
}
