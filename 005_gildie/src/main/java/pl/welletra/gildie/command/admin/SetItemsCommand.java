/*
 * Implements the admin subcommand that opens a chest-style inventory showing the items configured
 * as guild-creation requirements. It builds a fresh inventory on each call. It does not change the
 * configuration itself.
 */
package pl.welletra.gildie.command.admin;

import java.util.Collections;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;

import pl.welletra.gildie.AfteroweGildie;
import pl.welletra.gildie.api.command.PlayerCommand;
import pl.welletra.schowek.api.util.color.IridiumColorAPI;

public class SetItemsCommand extends PlayerCommand {

    private final AfteroweGildie plugin;

    public SetItemsCommand(AfteroweGildie plugin) {
        super("ustawitemy", "afterowegildie.admin.setitems", "", "ustawprzedmioty");
        this.plugin = plugin;
    }

    @Override
    public void onCommand(Player player, String[] args) {
        // The inventory has 36 slots and no holder. Each configured item is passed to addItem, so
        // similar items stack and fill from the first free slot instead of keeping fixed
        // positions.
        Inventory inventory = Bukkit.createInventory(null, 36, IridiumColorAPI.process("&cEdytuj przedmioty na gildie"));
        this.plugin.getPluginConfiguration().createGuildItems.forEach(inventory::addItem);
        player.openInventory(inventory);
    }

    @Override
    public List<String> tabComplete(CommandSender sender, String alias, String[] args) {
        return Collections.emptyList();
    }

}
