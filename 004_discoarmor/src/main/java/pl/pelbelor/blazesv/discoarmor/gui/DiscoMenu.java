package pl.pelbelor.blazesv.discoarmor.gui;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;

import pl.pelbelor.blazesv.discoarmor.gui.menu.IMenuItem;
import pl.pelbelor.blazesv.discoarmor.gui.menu.MenuHolder;

/**
 * Chest menu of items by slot. Each viewer gets a fresh inventory held by a MenuHolder, so clicks in it
 * find their way back to the items here.
 */
public class DiscoMenu {

  private final String title;
  private final int size;
  private final Map<Integer, IMenuItem> items = new HashMap<>();

  public DiscoMenu(String title, int size) {
    this.title = title;
    this.size = size;
  }

  public void setItem(int slot, IMenuItem item) {
    this.items.put(slot, item);
  }

  public IMenuItem getItem(int slot) {
    return this.items.get(slot);
  }

  /**
   * Puts the item into every slot that has none yet.
   */
  public void fillEmptySlots(IMenuItem item) {
    // putIfAbsent keeps items already set, so this must run after setItem calls. Slots run from 0
    // to size - 1.
    for (int slot = 0; slot < this.size; slot++) {
      this.items.putIfAbsent(slot, item);
    }
  }

  public void open(Player player) {
    // A new inventory on every call, so viewers never share one, and icons are built for each
    // player.
    final Inventory inventory = Bukkit.createInventory(new MenuHolder(this, null), this.size, this.title);
    this.items.forEach((slot, item) -> inventory.setItem(slot, item.getFinalIcon(player)));
    player.openInventory(inventory);
  }

}
