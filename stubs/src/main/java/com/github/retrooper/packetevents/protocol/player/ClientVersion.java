// Stand-in for the packet library's ClientVersion (com.github.retrooper.packetevents.protocol.player): client
// versions, oldest first.
package com.github.retrooper.packetevents.protocol.player;

public enum ClientVersion {
    V_1_8, V_1_9, V_1_21_2;

    public boolean isNewerThanOrEquals(ClientVersion other) {
        return compareTo(other) >= 0;
    }

    public boolean isOlderThan(ClientVersion other) {
        return compareTo(other) < 0;
    }
}
