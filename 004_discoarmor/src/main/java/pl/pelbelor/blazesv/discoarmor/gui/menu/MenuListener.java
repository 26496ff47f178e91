package pl.pelbelor.blazesv.discoarmor.gui.menu;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;

/**
 * Any click while a menu is open is cancelled, so no item moves; a click on a menu slot goes to its item.
 */
public class MenuListener implements Listener {

  @EventHandler
  public void onClick(InventoryClickEvent e) {
    if (!(e.getInventory().getHolder() instanceof MenuHolder)) {
      return;
    }
    // Cancelled before the lookup, so clicks in the player's own inventory below the menu are
    // cancelled too.
    e.setCancelled(true);

    final IMenuItem item = ((MenuHolder) e.getInventory().getHolder()).getMenu().getItem(e.getRawSlot());
    // Raw slots past the menu, or a click outside the window, find no item and are ignored.
    if (item != null) {
      item.onItemClick(new ItemClickEvent((Player) e.getWhoClicked(), e.getClick(), e));
    }
  }

}
