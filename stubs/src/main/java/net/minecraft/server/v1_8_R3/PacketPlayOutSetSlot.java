// Stand-in for Minecraft 1.8.8's PacketPlayOutSetSlot (net.minecraft.server.v1_8_R3): one slot of a window as
// the player's own client shows it; in window 0 (the player's inventory) slots 5-8 are helmet to boots.
package net.minecraft.server.v1_8_R3;

public class PacketPlayOutSetSlot implements Packet {
    private final int windowId;
    private final int slot;
    private final ItemStack item;

    public PacketPlayOutSetSlot(int windowId, int slot, ItemStack item) {
        this.windowId = windowId;
        this.slot = slot;
        this.item = item;
    }

    @Override
    public String toString() {
        return "PacketPlayOutSetSlot window " + windowId + " slot " + slot + ": " + (item == null ? "empty" : item);
    }
}
