/*
 * Reacts to inventory events for players whose names the plugin counts as having a view open:
 * closing saves the inventory and forgets the name, and a click on raw slot 0 is cancelled.
 */
package norvibex.itemshop.listener;

import norvibex.itemshop.Itemshop;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;

/**
 * Keeps what is left in a closed /odbierz view and keeps the slot-0 item in place.
 */
public class GUIListener implements Listener {

	private final Itemshop plugin;

	public GUIListener(Itemshop plugin) {
		this.plugin = plugin;
	}

	@EventHandler
	public void onClose(InventoryCloseEvent e) {
		Player player = (Player) e.getPlayer();
		if (plugin.containsOpen(player.getName())) {
			plugin.getConfigManager().saveInv(player, e.getInventory());
			// The name goes only after the save, so a second close by the same player is not saved
			// over the first.
			plugin.getOpened().remove(player.getName());
		}
	}

	@EventHandler
	public void onClick(InventoryClickEvent e) {
		// Raw slot 0 is the first slot of the top inventory, so a click on a player's own slot 0
		// below it is not cancelled.
		if (plugin.containsOpen(e.getWhoClicked().getName()) && e.getRawSlot() == 0) {
			e.setCancelled(true);
		}
	}
}
