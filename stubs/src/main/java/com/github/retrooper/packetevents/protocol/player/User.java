// Stand-in for the packet library's User (com.github.retrooper.packetevents.protocol.player.User): one client's
// connection and the protocol version it speaks.
package com.github.retrooper.packetevents.protocol.player;

public class User {
    private final ClientVersion clientVersion;

    public User(ClientVersion clientVersion) {
        this.clientVersion = clientVersion;
    }

    public ClientVersion getClientVersion() {
        return clientVersion;
    }
}
