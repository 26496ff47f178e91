// Stand-in for Minecraft 1.8.8's PacketPlayOutEntityEquipment (net.minecraft.server.v1_8_R3): what an entity
// holds or wears as other players see it; slot 0 is the held item, 1-4 boots, leggings, chestplate, helmet.
package net.minecraft.server.v1_8_R3;

public class PacketPlayOutEntityEquipment implements Packet {
    private final int entityId;
    private final int slot;
    private final ItemStack item;

    public PacketPlayOutEntityEquipment(int entityId, int slot, ItemStack item) {
        this.entityId = entityId;
        this.slot = slot;
        this.item = item;
    }

    @Override
    public String toString() {
        return "PacketPlayOutEntityEquipment entity " + entityId + " slot " + slot + ": " + (item == null ? "empty" : item);
    }
}
