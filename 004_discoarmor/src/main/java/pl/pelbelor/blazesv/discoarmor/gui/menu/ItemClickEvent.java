/*
 * Immutable carrier handed to a menu item on each click. It holds the player, the click type and
 * the underlying Bukkit inventory click event.
 */
package pl.pelbelor.blazesv.discoarmor.gui.menu;

import lombok.AllArgsConstructor;
import lombok.Getter;

import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryClickEvent;

@Getter
@AllArgsConstructor
public class ItemClickEvent {

  private final Player player;
  private final ClickType click;
  private final InventoryClickEvent event;

}
