// Stand-in for the Bukkit API's PlayerInventory (org.bukkit.inventory.PlayerInventory): 36 slots
// (0-8 the hotbar, slot 0 held) and the armour, boots first.
package org.bukkit.inventory;

import org.bukkit.Material;

public class PlayerInventory extends Inventory {
    private final ItemStack[] armor = new ItemStack[4];

    public PlayerInventory() {
        super(36, "Inventory");
    }

    public ItemStack getItemInHand() {
        // Always slot 0 here, while Bukkit reads whichever hotbar slot the player holds.
        return orAir(getItem(0));
    }

    public ItemStack getItemInMainHand() {
        return getItemInHand();
    }

    public ItemStack getItemInOffHand() {
        return new ItemStack(Material.AIR);
    }

    public ItemStack[] getArmorContents() {
        return armor.clone();
    }

    public void setArmorContents(ItemStack[] items) {
        for (int i = 0; i < armor.length; i++) {
            armor[i] = i < items.length ? items[i] : null;
        }
    }

    private static ItemStack orAir(ItemStack item) {
        return item == null ? new ItemStack(Material.AIR) : item;
    }
}
