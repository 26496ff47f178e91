/*
 * Bukkit plugin entry point that wires the shop together when enabled. It copies a bundled
 * config.yml into the data folder when none exists and loads config.yml and inventories.yml into
 * static fields that the command and manager classes share. It then registers the /itemshopdev and
 * /odbierz executors and the GUI listener, and has ConfigManager build the package map and the
 * marker item from the loaded config. It also holds the package map, keyed by config name, the
 * list of player names with the shop open, and message and logging helpers.
 */
package norvibex.itemshop;

import norvibex.itemshop.commands.CommandDev;
import norvibex.itemshop.commands.CommandPlayer;
import norvibex.itemshop.listener.GUIListener;
import norvibex.itemshop.manager.ConfigManager;
import norvibex.itemshop.manager.Pakiet;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.java.JavaPlugin;

public class Itemshop extends JavaPlugin {

	/**
	 * Set first in onEnable, so static access sees this instance.
	 */
	public static Itemshop plugin = null;

	/**
	 * Static file handles and parsed configs, read and replaced by ConfigManager and by
	 * CommandDev's reload; CFile/Cconfig hold packages and the marker item, IFile/Iconfig hold
	 * each player's stored items.
	 */
	public static File CFile, IFile;
	public static FileConfiguration Cconfig, Iconfig;

	/**
	 * Names of players with the shop inventory open; /odbierz adds to it and refuses a second open
	 * while a name is present.
	 */
	private List<String> openedGUI;
	private HashMap<String, Pakiet> pakiety;// Pakiety nazwa
	private ConfigManager cfgmng;

	public void onEnable() {
		plugin = this;
		this.openedGUI = new ArrayList<String>();
		this.cfgmng = new ConfigManager(this);
		this.pakiety = new HashMap<String, Pakiet>();
		{
			// The default is copied only when no file exists, so edits on disk survive restarts;
			// loading must finish before loadPakiets and loadItem below, which read Cconfig.
			File configFile = new File(this.getDataFolder(), "config.yml");
			if (!configFile.exists()) {
				configFile.getParentFile().mkdirs();
				copy(this.getResource("config.yml"), configFile);
			}

			CFile = new File(this.getDataFolder(), "config.yml");
			Cconfig = YamlConfiguration.loadConfiguration(CFile);

			IFile = new File(this.getDataFolder(), "inventories.yml");
			Iconfig = YamlConfiguration.loadConfiguration(IFile);
		}

		getCommand("itemshopdev").setExecutor(new CommandDev(this));
		getCommand("odbierz").setExecutor(new CommandPlayer(this));
		registerEvents(this, new GUIListener(this));
		cfgmng.loadPakiets();
		cfgmng.loadItem();

	}

	public void onDisable() {

	}

	public Pakiet getPakiet(String nazwa) {
		return this.pakiety.get(nazwa);
	}

	public Pakiet delPakiet(String pakiet) {
		return this.pakiety.remove(pakiet);
	}

	public Pakiet addPakiet(String name, Pakiet p) {
		return this.pakiety.put(name, p);
	}

	/**
	 * Returns the live map, which loadPakiets clears and refills in place.
	 */
	public HashMap<String, Pakiet> getPakiety() {
		return this.pakiety;
	}

	public ConfigManager getConfigManager() {
		return this.cfgmng;
	}
	
	public boolean containsOpen(String player){
		return openedGUI.contains(player);
	}
	
	public List<String> getOpened() {
		return openedGUI;
	}

	/**
	 * The result lies in [low, high) because Math.random is in [0, 1); e.g. low 2, high 5 and a
	 * random 0.5 give 3.5.
	 */
	public double getRandomNumber(double low, double high) {
		return (low + (Math.random() * (high - low)));
	}

	/**
	 * Always returns true so command handlers can return this call directly.
	 */
	public boolean showMessage(CommandSender sender, String msg) {
		// Console senders get the text in red with & codes left as typed; players get the prefix
		// and translated colour codes.
		if (!(sender instanceof Player)) {
			sender.sendMessage(ChatColor.RED + msg);
		} else {
			sender.sendMessage(ChatColor.translateAlternateColorCodes('&',
					"&8[&6&lIS&8]: &f" + msg));
		}
		return true;
	}

	public static void registerEvents(Plugin plugin, Listener... listeners) {
		for (Listener listener : listeners) {
			Bukkit.getServer().getPluginManager()
					.registerEvents(listener, plugin);
		}
	}

	public void ShowWarn(String msg, boolean isError) {
		getLogger().warning("============================");
		if (isError) {
			getLogger().warning("ERROR");
		}

		getLogger().warning(msg);
		getLogger().warning("============================");
	}

	/**
	 * Streams the resource in 1024-byte chunks until read returns no more data; any exception is
	 * logged rather than thrown, so enabling carries on.
	 */
	private void copy(InputStream in, File file) {
		try {
			OutputStream out = null;
			if (in == null) {
				getLogger().warning("Cannot copy, resource null");
			}
			out = new FileOutputStream(file);
			byte[] buf = new byte[1024];
			int len;
			while ((len = in.read(buf)) > 0) {
				out.write(buf, 0, len);
			}
			out.close();
			in.close();
		} catch (Exception e) {
			getLogger().warning("Error copying resource: " + e);
			e.printStackTrace();
		}
	}
}
