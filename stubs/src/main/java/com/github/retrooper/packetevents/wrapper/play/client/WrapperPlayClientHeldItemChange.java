// Stand-in for the packet library's WrapperPlayClientHeldItemChange (com.github.retrooper.packetevents.wrapper.
// play.client): the hotbar slot chosen (field "slot").
package com.github.retrooper.packetevents.wrapper.play.client;

import com.github.retrooper.packetevents.event.PacketReceiveEvent;

public class WrapperPlayClientHeldItemChange {
    private final int slot;

    public WrapperPlayClientHeldItemChange(PacketReceiveEvent event) {
        slot = Integer.parseInt(event.getField("slot", "0"));
    }

    public int getSlot() {
        return slot;
    }
}
