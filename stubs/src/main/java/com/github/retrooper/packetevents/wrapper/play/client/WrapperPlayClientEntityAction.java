// Stand-in for the packet library's WrapperPlayClientEntityAction (com.github.retrooper.packetevents.wrapper.play.
// client): sneaking, sprinting and the like (field "action").
package com.github.retrooper.packetevents.wrapper.play.client;

import com.github.retrooper.packetevents.event.PacketReceiveEvent;

public class WrapperPlayClientEntityAction {
    private final Action action;

    public WrapperPlayClientEntityAction(PacketReceiveEvent event) {
        action = Action.valueOf(event.getField("action", "START_SNEAKING"));
    }

    public Action getAction() {
        return action;
    }

    public enum Action {
        START_SNEAKING, STOP_SNEAKING, LEAVE_BED, START_SPRINTING, STOP_SPRINTING, OPEN_HORSE_INVENTORY,
        START_FLYING_WITH_ELYTRA
    }
}
