// Stand-in for the packet library's PacketReceiveEvent (com.github.retrooper.packetevents.event): a packet from a
// client. Its fields come as names and values (the host's "packet" line), read by the packet wrappers.
package com.github.retrooper.packetevents.event;

import java.util.Map;

import com.github.retrooper.packetevents.protocol.packettype.PacketType;
import com.github.retrooper.packetevents.protocol.player.User;

public class PacketReceiveEvent extends PacketEvent {
    private final PacketType.Play.Client packetType;
    private final Map<String, String> fields;

    public PacketReceiveEvent(User user, Object player, PacketType.Play.Client packetType, Map<String, String> fields) {
        super(user, player);
        this.packetType = packetType;
        this.fields = fields;
    }

    public PacketType.Play.Client getPacketType() {
        return packetType;
    }

    /**
     * The field of that name, or the fallback when the packet does not carry it.
     */
    public String getField(String name, String fallback) {
        return fields.getOrDefault(name, fallback);
    }
}
