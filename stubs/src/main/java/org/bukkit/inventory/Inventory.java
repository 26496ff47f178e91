// Stand-in for the Bukkit API's Inventory (org.bukkit.inventory.Inventory): numbered slots of item stacks
// with a holder and a title; adding merges into similar stacks.
package org.bukkit.inventory;

import java.util.HashMap;

import org.bukkit.Material;

/**
 * A class here, while in Bukkit Inventory is an interface.
 */
public class Inventory {
    private final InventoryHolder holder;
    private final ItemStack[] contents;
    private final String title;

    public Inventory(InventoryHolder holder, int size, String title) {
        if (size % 9 != 0 || size <= 0 || size > 54) {
            throw new IllegalArgumentException("Chests must have a size that is a multiple of 9 up to 54, got " + size);
        }
        this.holder = holder;
        this.contents = new ItemStack[size];
        this.title = title == null ? "Chest" : title;
    }

    protected Inventory(int size, String title) {
        this.holder = null;
        this.contents = new ItemStack[size];
        this.title = title;
    }

    public InventoryHolder getHolder() {
        return holder;
    }

    public String getTitle() {
        return title;
    }

    public int getSize() {
        return contents.length;
    }

    public ItemStack getItem(int slot) {
        return contents[slot];
    }

    public void setItem(int slot, ItemStack item) {
        contents[slot] = item == null || item.getType() == Material.AIR ? null : item;
    }

    public int firstEmpty() {
        for (int slot = 0; slot < contents.length; slot++) {
            if (contents[slot] == null) {
                return slot;
            }
        }
        return -1;
    }

    public ItemStack[] getContents() {
        return contents.clone();
    }

    public void setContents(ItemStack[] items) {
        for (int i = 0; i < contents.length; i++) {
            setItem(i, i < items.length ? items[i] : null);
        }
    }

    public HashMap<Integer, ItemStack> addItem(ItemStack... items) {
        HashMap<Integer, ItemStack> leftover = new HashMap<>();
        for (int i = 0; i < items.length; i++) {
            int amount = items[i].getAmount();
            for (int slot = 0; slot < contents.length && amount > 0; slot++) {
                ItemStack stack = contents[slot];
                if (stack != null && stack.isSimilar(items[i]) && stack.getAmount() < 64) {
                    // Every type stacks to 64 here, while Bukkit caps each stack at the item's own
                    // maximum, such as 16 for ender pearls.
                    int moved = Math.min(amount, 64 - stack.getAmount());
                    stack.setAmount(stack.getAmount() + moved);
                    amount -= moved;
                }
            }
            for (int slot = 0; slot < contents.length && amount > 0; slot++) {
                if (contents[slot] == null) {
                    ItemStack stack = items[i].clone();
                    stack.setAmount(Math.min(amount, 64));
                    contents[slot] = stack;
                    amount -= stack.getAmount();
                }
            }
            if (amount > 0) {
                ItemStack rest = items[i].clone();
                rest.setAmount(amount);
                leftover.put(i, rest);
            }
        }
        return leftover;
    }

    public HashMap<Integer, ItemStack> removeItem(ItemStack... items) {
        HashMap<Integer, ItemStack> leftover = new HashMap<>();
        for (int i = 0; i < items.length; i++) {
            int amount = items[i].getAmount();
            for (int slot = 0; slot < contents.length && amount > 0; slot++) {
                ItemStack stack = contents[slot];
                if (stack != null && stack.isSimilar(items[i])) {
                    int taken = Math.min(amount, stack.getAmount());
                    stack.setAmount(stack.getAmount() - taken);
                    amount -= taken;
                    if (stack.getAmount() <= 0) {
                        contents[slot] = null;
                    }
                }
            }
            if (amount > 0) {
                ItemStack rest = items[i].clone();
                rest.setAmount(amount);
                leftover.put(i, rest);
            }
        }
        return leftover;
    }
}
