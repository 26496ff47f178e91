package pl.welletra.schowek.lib.gui.menu;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;

import pl.welletra.schowek.lib.gui.buttons.InventoryButton;
import pl.welletra.schowek.lib.gui.buttons.InventoryButtonListener;
import pl.welletra.schowek.lib.gui.configuration.InventoryYaml;
import pl.welletra.schowek.lib.gui.item.ItemBuilder;
import pl.welletra.schowek.lib.gui.util.Pair;

/**
 * A menu built from an InventoryYaml: rows x 9 slots titled with its name, each pattern slot holding its item.
 * Buttons put on pattern keys hand their clicks to a listener (see AfteroweGuiAPI).
 */
public class Inventory implements InventoryHolder {

    private final InventoryYaml inventoryConfiguration;
    private final org.bukkit.inventory.Inventory inventory;
    private final Map<Integer, InventoryButton> buttons = new ConcurrentHashMap<>();
    /**
     * Kept for callers; this menu always has a single page.
     */
    private boolean automaticPaginationEnabled = true;

    public Inventory(InventoryYaml inventoryConfiguration) {
        this.inventoryConfiguration = inventoryConfiguration;
        // The size is always a multiple of 9, for example 4 rows give 36 slots. This object is the
        // holder, so click handlers can get the menu back from the Bukkit inventory.
        this.inventory = Bukkit.createInventory(this, inventoryConfiguration.getRows() * 9, inventoryConfiguration.getName());

        List<String> patterns = inventoryConfiguration.getPatterns();
        // Pattern entry i fills slot i. These items get no button, so a click on them finds no
        // listener until setItem puts one there.
        for (int slot = 0; slot < patterns.size(); slot++) {
            this.inventory.setItem(slot, inventoryConfiguration.getItem(patterns.get(slot)));
        }
    }

    public InventoryYaml getInventoryConfiguration() {
        return this.inventoryConfiguration;
    }

    public void setAutomaticPaginationEnabled(boolean automaticPaginationEnabled) {
        this.automaticPaginationEnabled = automaticPaginationEnabled;
    }

    /**
     * Puts the pattern key's item on each of its slots, with that listener.
     */
    public void setItemWithEvent(String pattern, InventoryButtonListener listener) {
        this.setButton(pattern, this.inventoryConfiguration.getItem(pattern), listener);
    }

    /**
     * As setItemWithEvent, with each pair's key replaced by its value in the item's name and lore.
     */
    public void setItemWithPlaceholder(String pattern, List<Pair<String, Object>> placeholders, InventoryButtonListener listener) {
        this.setButton(pattern, new ItemBuilder(this.inventoryConfiguration.getItem(pattern)).withPlaceholder(placeholders).getItem(), listener);
    }

    public void setItemWithPlaceholder(String pattern, List<Pair<String, Object>> placeholders) {
        // The item is shown, but clicks on it reach no listener.
        this.setItemWithPlaceholder(pattern, placeholders, null);
    }

    private void setButton(String pattern, ItemStack itemStack, InventoryButtonListener listener) {
        this.setItem(this.inventoryConfiguration.getSlots(pattern), itemStack, listener);
    }

    /**
     * Puts the item on each of those slots, with that listener (none when null).
     */
    public void setItem(List<Integer> slots, ItemStack itemStack, InventoryButtonListener listener) {
        for (int slot : slots) {
            // A new button is made for each slot, but every one shares the same ItemStack and
            // listener.
            InventoryButton button = new InventoryButton(itemStack).withListener(listener);
            // This replaces any button already on that slot, so the last call for a slot wins.
            this.buttons.put(slot, button);
            this.inventory.setItem(slot, button.getItemStack());
        }
    }

    /**
     * This changes only what is shown. A button already on that slot stays, and its listener still
     * gets the clicks.
     */
    public void setItem(int slot, ItemStack itemStack) {
        this.inventory.setItem(slot, itemStack);
    }

    /**
     * Null when no button is on that slot.
     */
    public InventoryButton getButton(int slot) {
        return this.buttons.get(slot);
    }

    public void openInventory(Player player) {
        player.openInventory(this.inventory);
    }

    @Override
    public org.bukkit.inventory.Inventory getInventory() {
        return this.inventory;
    }
}
