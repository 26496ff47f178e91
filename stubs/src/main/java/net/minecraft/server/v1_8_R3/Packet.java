// Stand-in for Minecraft 1.8.8's Packet (net.minecraft.server.v1_8_R3.Packet): a packet the server sends to a
// client; the host prints it as it goes.
package net.minecraft.server.v1_8_R3;

public interface Packet {
}
