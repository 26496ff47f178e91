/*
 * Callback an inventory button runs with the Bukkit click event.
 */
package pl.welletra.schowek.lib.gui.buttons;

import org.bukkit.event.inventory.InventoryClickEvent;

public interface InventoryButtonListener {

    void onClick(InventoryClickEvent event);
}
