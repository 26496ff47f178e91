/*
 * Inventory holder that links a menu inventory to its DiscoMenu, so code that has only the
 * inventory can reach the menu through getHolder().
 */
package pl.pelbelor.blazesv.discoarmor.gui.menu;

import lombok.Getter;

import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;

import pl.pelbelor.blazesv.discoarmor.gui.DiscoMenu;

@Getter
public class MenuHolder implements InventoryHolder {

  private DiscoMenu menu;
  private Inventory inventory;

  public MenuHolder(DiscoMenu menu, Inventory inventory) {
    this.menu = menu;
    this.inventory = inventory;
  }

}
