// Stand-in for CraftBukkit 1.8.8's CraftInventoryPlayer (org.bukkit.craftbukkit.v1_8_R3.inventory): the host's player inventory.
package org.bukkit.craftbukkit.v1_8_R3.inventory;

import org.bukkit.inventory.PlayerInventory;

public class CraftInventoryPlayer extends PlayerInventory {
    private final net.minecraft.server.v1_8_R3.PlayerInventory handle = new net.minecraft.server.v1_8_R3.PlayerInventory(this);

    public net.minecraft.server.v1_8_R3.PlayerInventory getInventory() {
        return handle;
    }
}
