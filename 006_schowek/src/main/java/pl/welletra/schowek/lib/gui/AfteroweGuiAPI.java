package pl.welletra.schowek.lib.gui;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.plugin.java.JavaPlugin;

import pl.welletra.schowek.lib.gui.buttons.InventoryButton;
import pl.welletra.schowek.lib.gui.configuration.InventoryYaml;
import pl.welletra.schowek.lib.gui.menu.Inventory;

/**
 * Makes menus and handles the clicks in them: every click while a menu is open is cancelled, and a click on a
 * button of the menu is handed to its listener. Each API handles only the menus it made, as the plug-ins that
 * carry these classes (005 and 006) share them in the server.
 */
public class AfteroweGuiAPI implements Listener {

    /**
     * Menus are held weakly, so one no longer referenced elsewhere drops out without being
     * removed.
     */
    private final Set<Inventory> menus = Collections.newSetFromMap(new WeakHashMap<>());

    public AfteroweGuiAPI(JavaPlugin plugin) {
        plugin.getServer().getPluginManager().registerEvents(this, plugin);
    }

    /**
     * The caller must keep the returned menu for as long as its clicks should be handled.
     */
    public Inventory create(InventoryYaml inventoryYaml) {
        Inventory menu = new Inventory(inventoryYaml);
        this.menus.add(menu);
        return menu;
    }

    @EventHandler
    public void onClick(InventoryClickEvent event) {
        // Inventories this API did not make are left alone, including those of the other plug-in
        // sharing these classes.
        if (!this.menus.contains(event.getInventory().getHolder())) {
            return;
        }
        // Cancelled before the button lookup, so clicks on empty slots or in the player's own
        // inventory move nothing either.
        event.setCancelled(true);

        InventoryButton button = ((Inventory) event.getInventory().getHolder()).getButton(event.getRawSlot());
        // A button without a listener is only shown.
        if (button != null && button.getListener() != null) {
            button.getListener().onClick(event);
        }
    }
}
