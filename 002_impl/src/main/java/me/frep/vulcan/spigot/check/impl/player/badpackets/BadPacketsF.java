/*
 * Flags a player whose steer-vehicle packet carries a forward or sideways input outside the
 * allowed range. handlePacket takes a long key and the packet event and derives per-call keys from
 * the key by XOR. When isSteerVehicle matches, it reads both axes through the packetevents wrapper
 * and calls fail with a message built from the INFO fragments and the two values. handleEvent
 * reads its arguments but takes no action.
 */
package me.frep.vulcan.spigot.check.impl.player.badpackets;

import com.github.retrooper.packetevents.event.PacketEvent;
import com.github.retrooper.packetevents.event.PacketReceiveEvent;
import com.github.retrooper.packetevents.wrapper.play.client.WrapperPlayClientSteerVehicle;

import me.frep.vulcan.spigot.PlayerData;
import me.frep.vulcan.spigot.check.AbstractCheck;
import me.frep.vulcan.spigot.check.api.CheckInfo;

import org.bukkit.event.Event;

@CheckInfo(name = "Bad Packets", type = 'F', complexType = "Steer Vehicle", description = "Invalid Steer Vehicle packet.")
public class BadPacketsF extends AbstractCheck {

    /**
     * Two message fragments, filled once by the static block; handlePacket puts INFO[1] before the
     * forward value and INFO[0] before the sideways value.
     */
    private static final String[] INFO;

    // Decodes the info fragments used when failing.
    static {
        final String[] decoded = new String[2];
        int count = 0;
        final String encoded = "";
        final int length = encoded.length();
        int chunkLength = 6;
        int offset = -1;
        // Each pass takes chunkLength chars starting at offset and XORs every char with 58 ^ mask,
        // where mask cycles through seven values by index within the chunk. It stores the interned
        // result in the next slot, and the char just after the chunk gives the next chunk's
        // length.
        while (length > 0) {
            offset++;
            final char[] chars = encoded.substring(offset, offset + chunkLength).toCharArray();
            int index = 0;
            do {
                final int mask;
                switch (index % 7) {
                    case 0:
                        mask = 81;
                        break;
                    case 1:
                        mask = 27;
                        break;
                    case 2:
                        mask = 127;
                        break;
                    case 3:
                        mask = 43;
                        break;
                    case 4:
                        mask = 15;
                        break;
                    case 5:
                        mask = 126;
                        break;
                    default:
                        mask = 57;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (58 ^ mask));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            if ((offset += chunkLength) < length) {
                chunkLength = encoded.charAt(offset);
            } else {
                break;
            }
        }
        INFO = decoded;
    }

    public BadPacketsF(PlayerData playerData) {
        super(playerData);
    }

    @Override
    public void handlePacket(Object... args) {
        final long key = (Long) args[0];
        final PacketEvent packet = (PacketEvent) args[1];
        // Each derived key is the incoming key XORed with a fixed constant; failKey goes to fail
        // and packetKey to isSteerVehicle.
        final long failKey = key ^ 0x324fdfd882feL;
        final long packetKey = key ^ 0x46fbebd990dL;
        final boolean flowEnabled = BadPacketsFlow.isEnabled();

        if (isSteerVehicle(new Object[]{packetKey, packet})) {
            final WrapperPlayClientSteerVehicle steerVehicle = new WrapperPlayClientSteerVehicle((PacketReceiveEvent) packet);

            final float forward = steerVehicle.getForward();
            final float sideways = steerVehicle.getSideways();

            final boolean flag;
            if (flowEnabled) {
                // Either axis beyond 0.98 in magnitude flags: forward -0.99 gives abs 0.99 > 0.98
                // and flags, while exactly 0.98 or 0.5 on both axes does not.
                flag = Math.abs(forward) > 0.98F || Math.abs(sideways) > 0.98F;
            } else {
                // Only the forward value is compared on this path; any value other than 0.98 counts.
                flag = Math.abs(forward) != 0.98F;
            }

            // The fail call also needs a positive key, so a zero or negative key suppresses it
            // even when flag is set.
            if (key > 0L && flag) {
                fail(new Object[]{INFO[1] + forward + INFO[0] + sideways, failKey});
            }
        }
    }


    /**
     * Both arguments are cast, so a call with other types throws ClassCastException, but neither
     * value is used.
     */
    @Override
    public void handleEvent(Object... args) {
        final long key = (Long) args[0];
        final Event event = (Event) args[1];
    }
}
