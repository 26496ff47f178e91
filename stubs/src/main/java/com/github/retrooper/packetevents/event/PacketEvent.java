// Stand-in for the packet library's PacketEvent (com.github.retrooper.packetevents.event.PacketEvent): a packet
// of one player's connection.
package com.github.retrooper.packetevents.event;

import com.github.retrooper.packetevents.protocol.player.User;

public abstract class PacketEvent {
    private final User user;
    private final Object player;

    protected PacketEvent(User user, Object player) {
        this.user = user;
        this.player = player;
    }

    public User getUser() {
        return user;
    }

    @SuppressWarnings("unchecked")
    public <T> T getPlayer() {
        return (T) player;
    }
}
