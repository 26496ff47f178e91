/*
 * Menu item that passes the clicking player to a callback. It gets its name, icon and lore
 * handling from StaticItem.
 */
package pl.pelbelor.blazesv.discoarmor.gui.menu;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class CustomItem extends StaticItem {

  private final Executor executor;

  public CustomItem(Executor executor, String displayName, ItemStack icon, String... lore) {
    super(displayName, icon, lore);
    this.executor = executor;
  }

  /**
   * Takes the name and lore from the icon's own meta, using an empty lore when the icon has none.
   */
  public CustomItem(Executor executor, ItemStack icon) {
    this(executor, icon.getItemMeta().getDisplayName(), icon,
      icon.getItemMeta().getLore() == null ? new String[0] :
        icon.getItemMeta().getLore().toArray(new String[0]));
  }

  @Override
  public void onItemClick(ItemClickEvent event) {
    this.executor.execute(event.getPlayer());
  }

  /**
   * Has a single method, so a lambda can be passed, as DiscoGui does.
   */
  public interface Executor {

    void execute(Player player);

  }

}
