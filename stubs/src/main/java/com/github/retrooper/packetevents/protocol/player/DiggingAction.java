// Stand-in for the packet library's DiggingAction (com.github.retrooper.packetevents.protocol.player): what a
// digging packet tells.
package com.github.retrooper.packetevents.protocol.player;

public enum DiggingAction {
    START_DIGGING, CANCELLED_DIGGING, FINISHED_DIGGING, RELEASE_USE_ITEM
}
