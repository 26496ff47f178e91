/*
 * Builds the disco menu from the config and turns its clicks into start or stop calls on
 * DiscoManager. Each load creates a fresh menu, so a reload replaces the layout for later opens
 * without changing inventories that are already open.
 */
package pl.pelbelor.blazesv.discoarmor.gui;

import java.util.Map;

import org.bukkit.Material;
import org.bukkit.entity.Player;

import pl.pelbelor.blazesv.discoarmor.Main;
import pl.pelbelor.blazesv.discoarmor.disco.DiscoType;
import pl.pelbelor.blazesv.discoarmor.gui.menu.CustomItem;
import pl.pelbelor.blazesv.discoarmor.gui.menu.StaticItem;
import pl.pelbelor.blazesv.discoarmor.storage.Config;

public class DiscoGui {

  private DiscoMenu discoMenu;
  private Main inst;

  public DiscoGui(Main inst) {
    this.inst = inst;

    this.load();
  }

  public void load() {
    final Config cfg = this.inst.getSettings();
    this.discoMenu = new DiscoMenu(cfg.title, cfg.size);

    for (Map.Entry<Integer, Config.DiscoItem> is : cfg.gui.entrySet()) {
      // Entries without a type are only decoration, while entries with a type become clickable
      // items bound to that type.
      this.discoMenu.setItem(is.getKey(), is.getValue().type == null ?
        new StaticItem(is.getValue().item) :
        new CustomItem(p -> this.setDisco(p, is.getValue().type), is.getValue().item));
    }

    // Setting the fill item to air leaves unassigned slots empty.
    if (cfg.fill.getType() != Material.AIR) {
      this.discoMenu.fillEmptySlots(new StaticItem(cfg.fill));
    }
  }

  public void open(Player p) {
    this.discoMenu.open(p);
  }

  private void setDisco(Player p, DiscoType type) {
    // Both branches close the menu first. Switching from one mode to another needs no separate
    // stop, because start stops the earlier mode itself.
    p.closeInventory();

    if (type == DiscoType.NONE) {
      this.inst.getDiscoManager().stop(p);
      p.sendMessage(this.inst.getSettings().disable);
    } else {
      this.inst.getDiscoManager().start(p, type);
      p.sendMessage(this.inst.getSettings().enable);
    }
  }

}
