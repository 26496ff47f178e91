// Stand-in for the packet library's PacketListenerAbstract (com.github.retrooper.packetevents.event): a listener
// of the packets the clients send.
package com.github.retrooper.packetevents.event;

public abstract class PacketListenerAbstract {
    public void onPacketReceive(PacketReceiveEvent event) {
    }
}
