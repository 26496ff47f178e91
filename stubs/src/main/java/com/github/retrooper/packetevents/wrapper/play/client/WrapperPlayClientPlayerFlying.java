// Stand-in for the packet library's WrapperPlayClientPlayerFlying (com.github.retrooper.packetevents.wrapper.play.
// client): any of the four flying packets, with the position and the rotation when its type carries them.
package com.github.retrooper.packetevents.wrapper.play.client;

import com.github.retrooper.packetevents.event.PacketReceiveEvent;
import com.github.retrooper.packetevents.protocol.packettype.PacketType;
import com.github.retrooper.packetevents.protocol.world.Location;

public class WrapperPlayClientPlayerFlying {
    private final boolean positionChanged;
    private final boolean rotationChanged;
    private final boolean onGround;
    private final Location location;

    public WrapperPlayClientPlayerFlying(PacketReceiveEvent event) {
        PacketType.Play.Client type = event.getPacketType();
        positionChanged = type == PacketType.Play.Client.PLAYER_POSITION
                || type == PacketType.Play.Client.PLAYER_POSITION_AND_ROTATION;
        rotationChanged = type == PacketType.Play.Client.PLAYER_ROTATION
                || type == PacketType.Play.Client.PLAYER_POSITION_AND_ROTATION;
        // Fields the event lacks fall back to fixed values here (on ground, zero position and
        // rotation), whatever the packet type, while the library's wrapper reads them from the
        // packet's bytes.
        onGround = Boolean.parseBoolean(event.getField("ground", "true"));
        location = new Location(Double.parseDouble(event.getField("x", "0")), Double.parseDouble(event.getField("y", "0")),
                Double.parseDouble(event.getField("z", "0")), Float.parseFloat(event.getField("yaw", "0")),
                Float.parseFloat(event.getField("pitch", "0")));
    }

    public static boolean isFlying(PacketType.Play.Client type) {
        return type == PacketType.Play.Client.PLAYER_FLYING || type == PacketType.Play.Client.PLAYER_POSITION
                || type == PacketType.Play.Client.PLAYER_ROTATION || type == PacketType.Play.Client.PLAYER_POSITION_AND_ROTATION;
    }

    public boolean hasPositionChanged() {
        return positionChanged;
    }

    public boolean hasRotationChanged() {
        return rotationChanged;
    }

    public boolean isOnGround() {
        return onGround;
    }

    public Location getLocation() {
        return location;
    }
}
