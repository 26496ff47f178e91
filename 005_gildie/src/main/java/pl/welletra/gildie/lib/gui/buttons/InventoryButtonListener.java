/*
 * Single-method click callback for a GUI button, so a lambda can implement it.
 */
package pl.welletra.gildie.lib.gui.buttons;

import org.bukkit.event.inventory.InventoryClickEvent;

@FunctionalInterface
public interface InventoryButtonListener {

    void onClick(InventoryClickEvent event);
}
