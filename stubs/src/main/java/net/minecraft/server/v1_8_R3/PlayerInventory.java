// Stand-in for Minecraft 1.8.8's PlayerInventory (net.minecraft.server.v1_8_R3.PlayerInventory): the server's
// side of a player's inventory.
package net.minecraft.server.v1_8_R3;

import java.util.Arrays;

import org.bukkit.craftbukkit.v1_8_R3.inventory.CraftItemStack;

public class PlayerInventory {
    private final org.bukkit.inventory.PlayerInventory inventory;

    public PlayerInventory(org.bukkit.inventory.PlayerInventory inventory) {
        this.inventory = inventory;
    }

    /**
     * Boots, leggings, chestplate, helmet; an empty piece is null.
     */
    public ItemStack[] getArmorContents() {
        return Arrays.stream(inventory.getArmorContents()).map(CraftItemStack::asNMSCopy).toArray(ItemStack[]::new);
    }
}
