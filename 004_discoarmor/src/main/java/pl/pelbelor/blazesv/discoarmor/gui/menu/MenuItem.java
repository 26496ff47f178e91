package pl.pelbelor.blazesv.discoarmor.gui.menu;

import java.util.Arrays;

import lombok.Getter;

import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * Base of the menu items: an icon with its name and lore; a click does nothing unless overridden.
 */
@Getter
public abstract class MenuItem implements IMenuItem {

  private final String displayName;
  private final ItemStack icon;
  private final String[] lore;

  public MenuItem(String displayName, ItemStack icon, String... lore) {
    this.displayName = displayName;
    this.icon = icon;
    this.lore = lore;
  }

  /**
   * A null name leaves the item's default name.
   */
  public static void setNameAndLore(ItemStack item, String displayName, String... lore) {
    // The meta is a copy; changes only reach the item through setItemMeta.
    final ItemMeta meta = item.getItemMeta();
    meta.setDisplayName(displayName);
    // Arrays.asList gives a fixed-size list over the lore array. No lore gives an empty list.
    meta.setLore(Arrays.asList(lore));
    item.setItemMeta(meta);
  }

  @Override
  public void onItemClick(ItemClickEvent event) {
  }

}
