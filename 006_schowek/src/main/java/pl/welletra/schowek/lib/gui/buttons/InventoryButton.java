package pl.welletra.schowek.lib.gui.buttons;

import org.bukkit.inventory.ItemStack;

/**
 * An item in a menu slot, with the listener its clicks are handed to (none when null).
 */
public class InventoryButton {

    private final ItemStack itemStack;
    private InventoryButtonListener listener;

    public InventoryButton(ItemStack itemStack) {
        this.itemStack = itemStack;
    }

    /**
     * Replaces any earlier listener and returns this button, so it can be chained after the
     * constructor; null leaves clicks unhandled.
     */
    public InventoryButton withListener(InventoryButtonListener listener) {
        this.listener = listener;
        return this;
    }

    public ItemStack getItemStack() {
        return this.itemStack;
    }

    public InventoryButtonListener getListener() {
        return this.listener;
    }
}
