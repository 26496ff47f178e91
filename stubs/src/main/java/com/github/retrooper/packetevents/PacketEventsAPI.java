// Stand-in for the packet library's API (com.github.retrooper.packetevents.PacketEventsAPI): its event manager.
package com.github.retrooper.packetevents;

import com.github.retrooper.packetevents.event.EventManager;

public class PacketEventsAPI {
    private final EventManager eventManager = new EventManager();

    public EventManager getEventManager() {
        return eventManager;
    }
}
