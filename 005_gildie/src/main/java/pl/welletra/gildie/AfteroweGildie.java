/*
 * Bukkit plugin entry point that builds the guild system when the plugin is enabled. It keeps one
 * instance of each configuration, manager, storage backend, GUI helper and economy hook, and other
 * code fetches them through the getters or the static getPlugin. onEnable runs a fixed sequence:
 * configuration, then managers, then commands and listeners, then loading storage, then background
 * tasks and optional hooks. onDisable writes all data back through whichever storage backend was
 * chosen at enable time.
 */
package pl.welletra.gildie;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;

import pl.welletra.gildie.command.AdminCommands;
import pl.welletra.gildie.command.PlayerCommands;
import pl.welletra.gildie.configuration.InventoryConfiguration;
import pl.welletra.gildie.configuration.MessageConfiguration;
import pl.welletra.gildie.configuration.MissionConfiguration;
import pl.welletra.gildie.configuration.PluginConfiguration;
import pl.welletra.schowek.lib.gui.AfteroweGuiAPI;
import pl.welletra.gildie.listener.AsyncPlayerChat;
import pl.welletra.gildie.listener.BlockBreak;
import pl.welletra.gildie.listener.BlockPlace;
import pl.welletra.gildie.listener.EntityDamageByEntity;
import pl.welletra.gildie.listener.EntityDeath;
import pl.welletra.gildie.listener.EntityExplode;
import pl.welletra.gildie.listener.InventoryClose;
import pl.welletra.gildie.listener.PlayerBucket;
import pl.welletra.gildie.listener.PlayerCommand;
import pl.welletra.gildie.listener.PlayerDeath;
import pl.welletra.gildie.listener.PlayerInteract;
import pl.welletra.gildie.listener.PlayerJoin;
import pl.welletra.gildie.listener.PlayerMove;
import pl.welletra.gildie.listener.PlayerPreLogin;
import pl.welletra.gildie.listener.PlayerTeleport;
import pl.welletra.gildie.manager.GuildManager;
import pl.welletra.gildie.manager.TeleportManager;
import pl.welletra.gildie.manager.UserManager;
import pl.welletra.gildie.placeholder.PlaceholderAPIHook;
import pl.welletra.gildie.storage.Storage;
import pl.welletra.gildie.storage.type.AfteroweDB;
import pl.welletra.gildie.storage.type.Yaml;
import pl.welletra.gildie.task.AutoSaveTask;
import pl.welletra.gildie.task.HologramTask;
import pl.welletra.gildie.task.RankingTask;
import pl.welletra.gildie.task.ValidityTask;

public class AfteroweGildie extends JavaPlugin {

    /**
     * Set at the very start of onEnable. Static helpers such as Formatter and MessageUtil read
     * configuration through it, so it is null until enabling begins.
     */
    private static AfteroweGildie plugin;

    private PluginConfiguration pluginConfiguration;
    private MessageConfiguration messageConfiguration;
    private InventoryConfiguration inventoryConfiguration;
    private MissionConfiguration missionConfiguration;

    private UserManager userManager;
    private GuildManager guildManager;
    private TeleportManager teleportManager;

    private Storage storage;

    private AfteroweGuiAPI afteroweGuiAPI;

    /**
     * Stays null when Vault is absent or no Economy provider is registered, so callers of
     * getEconomy must handle null.
     */
    private Economy economy;

    @Override
    public void onDisable() {
        // Storage is assigned late in onEnable. If enabling stopped before registerStorage there
        // is nothing to save, and this check avoids a NullPointerException.
        if(this.storage != null)
            this.storage.saveAll();
    }

    @Override
    public void onEnable() {
        // Assigned first so that any code run below which calls getPlugin, including message
        // formatting, already sees this instance.
        plugin = this;

        // Configuration must exist before the managers are built and before registerStorage, which
        // reads storageType from it.
        this.loadConfiguration();

        this.userManager = new UserManager();
        this.guildManager = new GuildManager(this);
        this.teleportManager = new TeleportManager(this);

        this.loadCommands();
        this.loadListeners();

        // Storage is chosen and loaded only after the managers exist, and the tasks below start
        // only after that load has finished.
        this.registerStorage();

        new AutoSaveTask(this);
        new RankingTask(this);
        new ValidityTask(this);

        // Holograms are optional and switched by the plugin configuration, while the three tasks
        // above always start.
        if(this.pluginConfiguration.enableGuildHolograms)
            new HologramTask(this);

        if(Bukkit.getPluginManager().isPluginEnabled("PlaceholderAPI")) {
            new PlaceholderAPIHook(this).register();
        }

        this.afteroweGuiAPI = new AfteroweGuiAPI(this);
        this.setupEconomy();
    }

    public PluginConfiguration getPluginConfiguration() {
        return this.pluginConfiguration;
    }

    public MessageConfiguration getMessageConfiguration() {
        return this.messageConfiguration;
    }

    public InventoryConfiguration getInventoryConfiguration() {
        return this.inventoryConfiguration;
    }

    public MissionConfiguration getMissionConfiguration() {
        return this.missionConfiguration;
    }

    public UserManager getUserManager() {
        return this.userManager;
    }

    public GuildManager getGuildManager() {
        return this.guildManager;
    }

    public TeleportManager getTeleportManager() {
        return this.teleportManager;
    }

    /**
     * Public so it can be called again after startup. Each call builds fresh objects for all four
     * configurations, and the getters return the new ones from then on.
     */
    public void loadConfiguration() {
        this.pluginConfiguration = PluginConfiguration.create(this);
        this.messageConfiguration = MessageConfiguration.create(this);
        this.inventoryConfiguration = InventoryConfiguration.create(this);
        this.missionConfiguration = MissionConfiguration.create(this);
    }

    private void loadCommands() {
        new AdminCommands(this).register();
        new PlayerCommands(this).register();
    }

    private void loadListeners() {
        new AsyncPlayerChat(this);
        new BlockBreak(this);
        new BlockPlace(this);
        new EntityDamageByEntity(this);
        new EntityDeath(this);
        new EntityExplode(this);
        new InventoryClose(this);
        new PlayerBucket(this);
        new PlayerCommand(this);
        new PlayerDeath(this);
        new PlayerInteract(this);
        new PlayerJoin(this);
        new PlayerMove(this);
        new PlayerPreLogin(this);
        new PlayerTeleport(this);
    }

    private void registerStorage() {
        // The database backend is used only when it is configured and its plugin is enabled. Every
        // other case falls back to YAML, including a configured database whose plugin is missing.
        if(this.pluginConfiguration.storageType == PluginConfiguration.StorageType.AFTEROWEDB && Bukkit.getPluginManager().isPluginEnabled("AfteroweDB"))
            this.storage = new AfteroweDB(this);
        else
            this.storage = new Yaml(this);
        this.storage.loadAll();
    }

    public Storage getStorage() {
        return this.storage;
    }

    public AfteroweGuiAPI getGuiAPI() {
        return this.afteroweGuiAPI;
    }

    private void setupEconomy() {
        // Returns early with a warning instead of failing the enable, which leaves economy null.
        if(!Bukkit.getPluginManager().isPluginEnabled("Vault")) {
            this.getLogger().warning("Vault plugin not found");
            return;
        }

        // Looks up whichever Economy implementation another plugin registered with Vault; rsp is
        // null when none did.
        RegisteredServiceProvider<Economy> rsp = this.getServer().getServicesManager().getRegistration(Economy.class);
        if(rsp == null) {
            this.getLogger().warning("RegisteredServiceProvider is null");
            return;
        }

        this.economy = rsp.getProvider();
    }

    public Economy getEconomy() {
        return this.economy;
    }

    public static AfteroweGildie getPlugin() {
        return plugin;
    }

}
