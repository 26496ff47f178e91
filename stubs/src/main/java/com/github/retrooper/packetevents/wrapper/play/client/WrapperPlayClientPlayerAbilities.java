// Stand-in for the packet library's WrapperPlayClientPlayerAbilities (com.github.retrooper.packetevents.wrapper.
// play.client): the client's flying state ("flying") and, in the older protocol, whether flight is allowed
// ("allowed", absent in the newer one).
package com.github.retrooper.packetevents.wrapper.play.client;

import java.util.Optional;

import com.github.retrooper.packetevents.event.PacketReceiveEvent;

public class WrapperPlayClientPlayerAbilities {
    private final boolean flying;
    private final Optional<Boolean> flightAllowed;

    public WrapperPlayClientPlayerAbilities(PacketReceiveEvent event) {
        flying = Boolean.parseBoolean(event.getField("flying", "false"));
        flightAllowed = Optional.ofNullable(event.getField("allowed", null)).map(Boolean::parseBoolean);
    }

    public boolean isFlying() {
        return flying;
    }

    public Optional<Boolean> isFlightAllowed() {
        return flightAllowed;
    }
}
