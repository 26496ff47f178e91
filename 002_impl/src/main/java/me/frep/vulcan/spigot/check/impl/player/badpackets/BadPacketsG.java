/*
 * Flags a player whose held-item-slot state names the same slot as on the previous check. lastSlot
 * carries the last seen slot across calls on this instance, so a repeated slot fails and every
 * call then records the current slot. The failure message joins the INFO fragments with the new
 * and previous slot.
 */
package me.frep.vulcan.spigot.check.impl.player.badpackets;

import com.github.retrooper.packetevents.event.PacketEvent;

import me.frep.vulcan.spigot.PlayerData;
import me.frep.vulcan.spigot.check.AbstractCheck;
import me.frep.vulcan.spigot.check.api.CheckInfo;

import org.bukkit.event.Event;

@CheckInfo(name = "Bad Packets", type = 'G', complexType = "Hotbar", description = "Invalid HeldItemSlot packet.")
public class BadPacketsG extends AbstractCheck {

    /**
     * Starts at -1, so the first call only matches if the slot read is itself -1.
     */
    private int lastSlot = -1;

    private static final String[] INFO;

    // Decodes the info fragments used when failing.
    static {
        final String[] decoded = new String[2];
        int count = 0;
        final String encoded = "";
        final int length = encoded.length();
        int chunkLength = 10;
        int offset = -1;
        // Each pass XORs one chunk's chars with 92 ^ mask, mask cycling through seven values by
        // position, stores the interned string, then reads the next chunk length from the char
        // after the chunk.
        while (length > 0) {
            offset++;
            final char[] chars = encoded.substring(offset, offset + chunkLength).toCharArray();
            int index = 0;
            do {
                final int mask;
                switch (index % 7) {
                    case 0:
                        mask = 60;
                        break;
                    case 1:
                        mask = 77;
                        break;
                    case 2:
                        mask = 103;
                        break;
                    case 3:
                        mask = 111;
                        break;
                    case 4:
                        mask = 97;
                        break;
                    case 5:
                        mask = 66;
                        break;
                    default:
                        mask = 108;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (92 ^ mask));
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

    public BadPacketsG(PlayerData playerData) {
        super(playerData);
    }

    @Override
    public void handlePacket(Object... args) {
        final long key = (Long) args[0];
        final PacketEvent packet = (PacketEvent) args[1];
        final long failKey = key ^ 0x324fdfd882feL;
        final long packetKey = key ^ 0x7d828fe4bac8L;
        final boolean flowEnabled = BadPacketsFlow.isEnabled();

        // With flow enabled, packets other than held-item-slot return early; with it disabled
        // every packet reaches the comparison.
        if (flowEnabled && !isHeldItemSlot(new Object[]{packet, packetKey})) {
            return;
        }

        // The slot comes from the player data's held-item-slot state rather than from a wrapper
        // built on this packet.
        final int slot = data.getHeldItemSlot(new Object[0]).getSlot();

        // Example: two calls both reading slot 3 fail on the second, while 3 then 4 do not. A
        // negative key skips the fail, but lastSlot is still updated below.
        if (key >= 0L && slot == lastSlot) {
            fail(new Object[]{INFO[1] + slot + INFO[0] + lastSlot, failKey});
        }

        // Assigned after the comparison so the next call compares against this one.
        lastSlot = slot;
    }


    @Override
    public void handleEvent(Object... args) {
        final long key = (Long) args[0];
        final Event event = (Event) args[1];
    }
}
