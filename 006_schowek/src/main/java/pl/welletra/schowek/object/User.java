package pl.welletra.schowek.object;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.inventory.ItemStack;

/**
 * Holds per-player deposited amounts keyed by ItemStack and matched with isSimilar, so stack size
 * does not split entries.
 */
public class User {

    private final Map<ItemStack, Integer> deposits = new ConcurrentHashMap<>();
    /**
     * Starts as true so a newly created user is written on the next save; load clears it.
     */
    private boolean changes = true;

    public Map<ItemStack, Integer> getDeposits() {
        return this.deposits;
    }

    /**
     * Removes every similar key before putting, so the map keeps one entry per kind of item and
     * a copy of the new stack becomes the key (the caller's stack may change afterwards).
     */
    public void addToDeposit(ItemStack itemStack, int toAdd) {
        int currentAmount = getDeposit(itemStack);
        currentAmount += toAdd;
        this.deposits.keySet().removeIf(item -> item.isSimilar(itemStack));
        this.deposits.put(itemStack.clone(), currentAmount);
        this.changes = true;
    }

    /**
     * Nothing stops the amount from going below zero.
     */
    public void removeFromDeposit(ItemStack itemStack, int toRemove) {
        int currentAmount = getDeposit(itemStack);
        currentAmount -= toRemove;
        this.deposits.keySet().removeIf(item -> item.isSimilar(itemStack));
        this.deposits.put(itemStack, currentAmount);
        this.changes = true;
    }

    /**
     * Returns 0 when no similar item has been deposited.
     */
    public int getDeposit(ItemStack itemStack) {
        return this.deposits.entrySet().stream()
                .filter(entry -> entry.getKey().isSimilar(itemStack))
                .findFirst()
                .map(Map.Entry::getValue)
                .orElse(0);
    }

    public boolean isChanges() {
        return this.changes;
    }

    public void setChanges(boolean changes) {
        this.changes = changes;
    }
}
