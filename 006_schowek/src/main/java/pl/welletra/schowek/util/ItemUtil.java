package pl.welletra.schowek.util;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

/**
 * Counts, takes and gives items in a player's inventory, matching them with isSimilar (amount ignored).
 */
public final class ItemUtil {

    private ItemUtil() {
    }

    public static int getAmountOfItem(Player player, ItemStack itemStack) {
        int amount = 0;
        for (ItemStack item : player.getInventory().getContents()) {
            if (item != null && item.isSimilar(itemStack)) {
                amount += item.getAmount();
            }
        }
        return amount;
    }

    public static void removeItem(Player player, ItemStack itemStack, int amount) {
        ItemStack toRemove = itemStack.clone();
        toRemove.setAmount(amount);
        player.getInventory().removeItem(toRemove);
    }

    /**
     * Adds the item in stacks of at most 64; what the inventory cannot hold is lost.
     */
    public static void giveItem(Player player, ItemStack itemStack) {
        player.getInventory().addItem(itemStack);
    }
}
