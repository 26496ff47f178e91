// Stand-in for the packet library's WrapperPlayClientSteerVehicle (com.github.retrooper.packetevents.wrapper.play.
// client): steering the vehicle the player rides (fields "forward" and "sideways").
package com.github.retrooper.packetevents.wrapper.play.client;

import com.github.retrooper.packetevents.event.PacketReceiveEvent;

public class WrapperPlayClientSteerVehicle {
    private final float forward;
    private final float sideways;

    public WrapperPlayClientSteerVehicle(PacketReceiveEvent event) {
        forward = Float.parseFloat(event.getField("forward", "0"));
        sideways = Float.parseFloat(event.getField("sideways", "0"));
    }

    public float getForward() {
        return forward;
    }

    public float getSideways() {
        return sideways;
    }
}
