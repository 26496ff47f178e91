// Stand-in for the packet library's EventManager (com.github.retrooper.packetevents.event.EventManager): the
// registered packet listeners, and the packets from the clients handed to them in the order they registered.
package com.github.retrooper.packetevents.event;

import java.util.ArrayList;
import java.util.List;

public class EventManager {
    private final List<PacketListenerAbstract> listeners = new ArrayList<>();

    public void registerListener(PacketListenerAbstract listener) {
        listeners.add(listener);
    }

    public void callEvent(PacketEvent event) {
        for (PacketListenerAbstract listener : new ArrayList<>(listeners)) {
            // Only receive events are handed on here; the library also calls onPacketSend for send
            // events.
            if (event instanceof PacketReceiveEvent) {
                listener.onPacketReceive((PacketReceiveEvent) event);
            }
        }
    }
}
