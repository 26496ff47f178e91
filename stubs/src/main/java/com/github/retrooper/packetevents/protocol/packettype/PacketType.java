// Stand-in for the packet library's PacketType (com.github.retrooper.packetevents.protocol.packettype): the kinds
// of packet a client sends in play that the host can feed.
package com.github.retrooper.packetevents.protocol.packettype;

public final class PacketType {
    private PacketType() {
    }

    public static final class Play {
        private Play() {
        }

        public enum Client {
            PLAYER_FLYING, PLAYER_POSITION, PLAYER_ROTATION, PLAYER_POSITION_AND_ROTATION, ANIMATION, INTERACT_ENTITY,
            ENTITY_ACTION, PLAYER_DIGGING, PLAYER_BLOCK_PLACEMENT, HELD_ITEM_CHANGE, PLAYER_ABILITIES, STEER_VEHICLE
        }
    }
}
