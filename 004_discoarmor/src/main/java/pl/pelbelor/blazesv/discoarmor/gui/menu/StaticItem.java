/*
 * Menu item whose icon is the same for every player, built from a given name, icon and lore.
 */
package pl.pelbelor.blazesv.discoarmor.gui.menu;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class StaticItem extends MenuItem {

  public StaticItem(String displayName, ItemStack icon, String... lore) {
    super(displayName, icon, lore);
    MenuItem.setNameAndLore(this.getIcon(), this.getDisplayName(), this.getLore());
  }

  /**
   * Reads the name and lore from the icon's meta, using an empty lore when none is set.
   */
  public StaticItem(ItemStack icon) {
    this(icon.getItemMeta().getDisplayName(), icon,
      icon.getItemMeta().getLore() == null ? new String[0] :
        icon.getItemMeta().getLore().toArray(new String[0]));
  }

  @Override
  public ItemStack getFinalIcon(Player player) {
    return this.getIcon();
  }

}
