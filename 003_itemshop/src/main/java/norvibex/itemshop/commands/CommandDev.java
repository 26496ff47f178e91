/*
 * Handles the admin /itemshopdev command: after a permission check it dispatches on the first
 * argument to reload, dajpakiet, zobacz or broadcast, each checking its argument count and
 * replying with usage text when it is wrong. dajpakiet looks a package up by name and can require
 * the target to hold the package permission through PermissionsEx. It then loads the target's
 * stored inventory through ConfigManager, fills its empty slots with the package items and saves
 * it back. Returning false for an unknown or missing subcommand makes Bukkit show the command's
 * usage.
 */
package norvibex.itemshop.commands;

import norvibex.itemshop.Itemshop;
import norvibex.itemshop.manager.Pakiet;

import java.io.File;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

import ru.tehkode.permissions.PermissionUser;
import ru.tehkode.permissions.bukkit.PermissionsEx;

public class CommandDev implements CommandExecutor {

	private final Itemshop plugin;

	public CommandDev(Itemshop plugin) {
		this.plugin = plugin;
	}

	@Override
	public boolean onCommand(CommandSender sender, Command command,
			String label, String[] split) {
		if (!sender.hasPermission("norvibex.itemshop.admin")) {
			return this.plugin.showMessage(sender,
					"&4Blad: &cBrak uprawnien do tej komendy.");
		}
		if (split.length == 0) {
			return false;
		}

		if (split[0].equalsIgnoreCase("reload")) {
			return commandReload(sender);

		} else if (split[0].equalsIgnoreCase("dajpakiet")) {
			// The arguments are the subcommand, player name, package name and needperm flag, so
			// exactly four are required.
			if (split.length == 4) {
				return commandDajPakiet(sender, split[1], split[2], split[3]);
			} else {
				return this
						.plugin
						.showMessage(sender,
								"Prawidlowe uzycie: &6/itemshopdev dajpakiet <gracz> <pakiet> <needperm>");
			}

		} else if (split[0].equalsIgnoreCase("zobacz")) {
			if (split.length == 2) {
				return commandZobacz(sender, split[1]);
			} else {
				return this.plugin.showMessage(sender,
						"Prawidlowe uzycie: &6/itemshopdev zobacz <gracz>");
			}
		} else if (split[0].equalsIgnoreCase("broadcast")) {
			if (split.length == 3) {
				return commandBroadcast(sender, split[1], split[2]);
			} else {
				return this
						.plugin
						.showMessage(sender,
								"Prawidlowe uzycie: &6/itemshopdev broadcast <gracz> <opis>");
			}
		}
		return false;
	}

	public boolean commandBroadcast(CommandSender sender, String player,
			String opis) {
		// Underscores let a multi-word description pass as one argument, e.g. "a_b_c" becomes "a b
		// c".
		String op = opis.replaceAll("_", " ");
		for (Player target : Bukkit.getOnlinePlayers()) {
			target.sendMessage(ChatColor.translateAlternateColorCodes('&',
					"&e***********************************"));
			target.sendMessage(ChatColor.translateAlternateColorCodes('&',
					"&8» &3" + player + " &7zakupil usluge: &3" + op));
			target.sendMessage(ChatColor.translateAlternateColorCodes('&',
					"&8» &7Przez strone: &b&lGameServer.example"));
			target.sendMessage(ChatColor.translateAlternateColorCodes('&',
					"&8» &6Dziekujemy za wsparcie serwera!"));
			target.sendMessage(ChatColor.translateAlternateColorCodes('&',
					"&e***********************************"));
		}
		return true;
	}

	/**
	 * Opens the named player's stored items for the sender to view; the viewer is not added to the
	 * opened list that /odbierz checks. Console senders get false.
	 */
	public boolean commandZobacz(CommandSender sender, String gracz) {
		if (!(sender instanceof Player)) {
			return false;
		}
		Inventory inv = this.plugin.getConfigManager().getInv(gracz);
		Player player = (Player) sender;
		if (player.openInventory(inv) != null) {
			return true;
		}
		return false;
	}

	public boolean commandDajPakiet(CommandSender sender, String player,
			String pakietname, String permission) {
		Pakiet pakiet = this.plugin.getPakiet(pakietname);
		if (pakiet == null) {
			return this.plugin.showMessage(sender,
					"Nie znaleziono pakietu o nazwie " + pakietname);
		}

		// Only the text "true", in any case, turns the check on; it is also skipped when the
		// package has no permission set, and a missing permission returns false without a message.
		if (Boolean.parseBoolean(permission)) {
			PermissionUser user = PermissionsEx.getUser(player);
			if (pakiet.getPermission() != null) {
				if (!user.has(pakiet.getPermission())) {
					return false;
				}
			}
		}

		// getInv builds a fresh inventory from the stored config with the marker in slot 0, so
		// that slot is never picked as empty below.
		Inventory inv = this.plugin.getConfigManager().getInv(player);
		for (ItemStack pakietItem : pakiet.getItems()) {
			// Each item goes into the first empty slot; a package that does not fit is not given.
			if (inv.firstEmpty() < 0) {
				return this.plugin.showMessage(sender,
						"Brak miejsca na pakiet " + pakietname + " u gracza " + player);
			}
			for (int s = 0; s < inv.getSize(); s++) {
				if (inv.getItem(s) == null) {
					inv.setItem(s, pakietItem);
					break;
				}
			}
		}

		// Saving skips the marker item, so slot 0 is not stored.
		plugin.getConfigManager().saveInv(player, inv);

		// The player is told only if online; the package is saved either way.
		Player pl = Bukkit.getPlayer(player);
		if (pl != null) {
			this.plugin.showMessage(pl, "Masz przedmioty do odebrania! &6/odbierz.");
		}
		return this.plugin.showMessage(sender,
				"Przydzielono pakiet " + pakietname + " graczowi " + player);

	}

	/**
	 * Both files are re-read before the marker item and packages are rebuilt from them;
	 * loadPakiets clears the map first, so packages removed from the config disappear.
	 */
	public boolean commandReload(CommandSender sender) {
		Itemshop.CFile = new File(this.plugin.getDataFolder(), "config.yml");
		Itemshop.Cconfig = YamlConfiguration.loadConfiguration(Itemshop.CFile);

		Itemshop.IFile = new File(this.plugin.getDataFolder(), "inventories.yml");
		Itemshop.Iconfig = YamlConfiguration.loadConfiguration(Itemshop.IFile);
		this.plugin.getConfigManager().loadItem();
		this.plugin.getConfigManager().loadPakiets();
		return this.plugin.showMessage(sender, "Konfiguracja przeladowana.");
	}
}
