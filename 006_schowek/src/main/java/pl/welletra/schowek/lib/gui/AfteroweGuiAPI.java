package pl.welletra.schowek.lib.gui;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.plugin.java.JavaPlugin;

import pl.welletra.schowek.lib.gui.buttons.InventoryButton;
import pl.welletra.schowek.lib.gui.configuration.InventoryYaml;
import pl.welletra.schowek.lib.gui.menu.Inventory;

/**
 * Makes menus and handles the clicks in them: every click while a menu is open is cancelled, and a click on a
 * button of the menu is handed to its listener.
 */
public class AfteroweGuiAPI implements Listener {

    public AfteroweGuiAPI(JavaPlugin plugin) {
        plugin.getServer().getPluginManager().registerEvents(this, plugin);
    }

    public Inventory create(InventoryYaml inventoryYaml) {
        return new Inventory(inventoryYaml);
    }

    @EventHandler
    public void onClick(InventoryClickEvent event) {
        if (!(event.getInventory().getHolder() instanceof Inventory)) {
            return;
        }
        event.setCancelled(true);

        InventoryButton button = ((Inventory) event.getInventory().getHolder()).getButton(event.getRawSlot());
        if (button != null && button.getListener() != null) {
            button.getListener().onClick(event);
        }
    }
}
