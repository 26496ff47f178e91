// Stand-in for the packet library's WrapperPlayClientPlayerDigging (com.github.retrooper.packetevents.wrapper.play.
// client): digging a block, dropping items, releasing the used item (field "action").
package com.github.retrooper.packetevents.wrapper.play.client;

import com.github.retrooper.packetevents.event.PacketReceiveEvent;
import com.github.retrooper.packetevents.protocol.player.DiggingAction;

public class WrapperPlayClientPlayerDigging {
    private final DiggingAction action;

    public WrapperPlayClientPlayerDigging(PacketReceiveEvent event) {
        action = DiggingAction.valueOf(event.getField("action", "START_DIGGING"));
    }

    public DiggingAction getAction() {
        return action;
    }
}
