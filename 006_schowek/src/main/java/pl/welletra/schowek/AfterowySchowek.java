/*
 * Bukkit plugin entry point that wires the deposit feature together. On enable it builds the three
 * configuration objects, the user manager and YAML storage, loads the stored data, then registers
 * the commands, creates the GUI API and starts the deposit and save tasks. On disable it saves
 * storage. The static instance is set only after the validity check passes, so getPlugin() returns
 * null before enable or when the check fails. Formatter and MessageUtil reach the message
 * configuration through that static instance.
 */
package pl.welletra.schowek;

import org.bukkit.plugin.java.JavaPlugin;

import pl.welletra.schowek.command.ADepositCommand;
import pl.welletra.schowek.command.DepositCommand;
import pl.welletra.schowek.configuration.InventoryConfiguration;
import pl.welletra.schowek.configuration.MessageConfiguration;
import pl.welletra.schowek.configuration.PluginConfiguration;
import pl.welletra.schowek.lib.gui.AfteroweGuiAPI;
import pl.welletra.schowek.manager.PluginManager;
import pl.welletra.schowek.manager.UserManager;
import pl.welletra.schowek.storage.Storage;
import pl.welletra.schowek.storage.type.YamlStorage;
import pl.welletra.schowek.task.DepositTask;
import pl.welletra.schowek.task.SaveTask;

public class AfterowySchowek extends JavaPlugin {

    static private AfterowySchowek plugin;

    private PluginConfiguration pluginConfiguration;

    private MessageConfiguration messageConfiguration;

    private InventoryConfiguration inventoryConfiguration;

    private UserManager userManager;

    private Storage storage;

    private AfteroweGuiAPI afteroweGuiAPI;

    @Override
    public void onDisable() {

        // save file
        if (this.storage != null)
            this.storage.save();
    }

    @Override
    public void onEnable() {

        PluginManager pluginManager = new PluginManager(this);
        // A failed check returns before anything is created, leaving every field null, which is
        // why onDisable tests storage for null before saving.
        if (!pluginManager.checkValidPlugin("AfterowySchowek")) return;

        // Set before the configurations are built, so code run during the rest of enable can
        // already reach the plugin through getPlugin().
        plugin = this;

        this.pluginConfiguration = PluginConfiguration.create(this);

        this.messageConfiguration = MessageConfiguration.create(this);

        this.inventoryConfiguration = InventoryConfiguration.create(this);

        this.userManager = new UserManager();

        this.storage = new YamlStorage(this);

        // Data is loaded before the commands and tasks are created.
        this.storage.load();

        this.loadCommands();

        this.afteroweGuiAPI = new AfteroweGuiAPI(this);

        new DepositTask(this);

        new SaveTask(this);
    }

    public PluginConfiguration getPluginConfiguration() {
        return pluginConfiguration;
    }

    public MessageConfiguration getMessageConfiguration() {
        return messageConfiguration;
    }

    public InventoryConfiguration getInventoryConfiguration() {
        return inventoryConfiguration;
    }

    /**
     * Only the three configuration fields are replaced; storage, the user manager and the GUI API
     * are left as they are. Any object still holding an earlier configuration instance keeps the
     * old values.
     */
    public void reloadConfiguration() {

        this.pluginConfiguration = PluginConfiguration.create(this);

        this.messageConfiguration = MessageConfiguration.create(this);

        this.inventoryConfiguration = InventoryConfiguration.create(this);
    }

    private void loadCommands() {
        new ADepositCommand(this);
        new DepositCommand(this);
    }

    public UserManager getUserManager() {
        return userManager;
    }

    public AfteroweGuiAPI getGuiAPI() {
        return afteroweGuiAPI;
    }

    public Storage getStorage() {
        return storage;
    }

    static public AfterowySchowek getPlugin() {
        return plugin;
    }
}
