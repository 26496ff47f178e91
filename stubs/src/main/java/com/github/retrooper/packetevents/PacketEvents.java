// Stand-in for the packet library's entry point (com.github.retrooper.packetevents.PacketEvents): the one API
// of the running server; the host sets a new one for each server it starts.
package com.github.retrooper.packetevents;

public final class PacketEvents {
    /**
     * Starts non-null here, unlike PacketEvents, where getAPI gives null until setAPI is called.
     */
    private static PacketEventsAPI api = new PacketEventsAPI();

    private PacketEvents() {
    }

    public static PacketEventsAPI getAPI() {
        return api;
    }

    public static void setAPI(PacketEventsAPI api) {
        PacketEvents.api = api;
    }
}
