package pl.welletra.schowek.util;

import java.util.List;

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
            // Empty slots come back as null. isSimilar ignores the amount, so stacks of any size
            // are summed.
            if (item != null && item.isSimilar(itemStack)) {
                amount += item.getAmount();
            }
        }
        return amount;
    }

    /**
     * True when the player carries at least the amount of each of the items.
     */
    public static boolean hasItems(Player player, List<ItemStack> itemStacks) {
        // Each list entry is checked on its own, so two entries for the same item are not added
        // together.
        return itemStacks.stream().allMatch(itemStack -> getAmountOfItem(player, itemStack) >= itemStack.getAmount());
    }

    public static ItemStack[] toArray(List<ItemStack> itemStacks) {
        return itemStacks.toArray(new ItemStack[0]);
    }

    public static void removeItem(Player player, ItemStack itemStack, int amount) {
        // A clone is taken so that the caller's stack keeps its amount.
        ItemStack toRemove = itemStack.clone();
        toRemove.setAmount(amount);
        // When the player holds less than amount, Bukkit removes what there is and returns the
        // rest, which is dropped here.
        player.getInventory().removeItem(toRemove);
    }

    /**
     * Adds the item in stacks of at most 64; what the inventory cannot hold is lost.
     */
    public static void giveItem(Player player, ItemStack itemStack) {
        player.getInventory().addItem(itemStack);
    }
}
