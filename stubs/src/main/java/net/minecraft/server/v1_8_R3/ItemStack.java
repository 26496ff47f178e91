// Stand-in for Minecraft 1.8.8's ItemStack (net.minecraft.server.v1_8_R3.ItemStack): the server's copy of an
// item, as packets carry it.
package net.minecraft.server.v1_8_R3;

public class ItemStack {
    private final org.bukkit.inventory.ItemStack item;

    public ItemStack(org.bukkit.inventory.ItemStack item) {
        this.item = item.clone();
    }

    @Override
    public String toString() {
        return item.toString();
    }
}
