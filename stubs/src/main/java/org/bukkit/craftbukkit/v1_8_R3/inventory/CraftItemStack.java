// Stand-in for CraftBukkit 1.8.8's CraftItemStack (org.bukkit.craftbukkit.v1_8_R3.inventory): turns the API's
// items into the server's.
package org.bukkit.craftbukkit.v1_8_R3.inventory;

import org.bukkit.Material;

import net.minecraft.server.v1_8_R3.ItemStack;

public final class CraftItemStack {
    private CraftItemStack() {
    }

    /**
     * A copy for the server; nothing (null) for no item or air.
     */
    public static ItemStack asNMSCopy(org.bukkit.inventory.ItemStack original) {
        return original == null || original.getType() == Material.AIR ? null : new ItemStack(original);
    }
}
