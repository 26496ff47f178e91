// Stand-in for the packet library's WrapperPlayClientInteractEntity (com.github.retrooper.packetevents.wrapper.
// play.client): a click on an entity (fields "entity" and "action").
package com.github.retrooper.packetevents.wrapper.play.client;

import com.github.retrooper.packetevents.event.PacketReceiveEvent;

public class WrapperPlayClientInteractEntity {
    private final int entityId;
    private final InteractAction action;

    public WrapperPlayClientInteractEntity(PacketReceiveEvent event) {
        entityId = Integer.parseInt(event.getField("entity", "0"));
        action = InteractAction.valueOf(event.getField("action", "ATTACK"));
    }

    public int getEntityId() {
        return entityId;
    }

    public InteractAction getAction() {
        return action;
    }

    public enum InteractAction {
        INTERACT, ATTACK
    }
}
