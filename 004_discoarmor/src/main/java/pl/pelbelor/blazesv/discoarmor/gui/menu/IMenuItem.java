/*
 * Contract for a menu slot: the icon it shows to a given player and its response to a click.
 */
package pl.pelbelor.blazesv.discoarmor.gui.menu;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public interface IMenuItem {

  ItemStack getFinalIcon(Player player);

  void onItemClick(ItemClickEvent event);

}
