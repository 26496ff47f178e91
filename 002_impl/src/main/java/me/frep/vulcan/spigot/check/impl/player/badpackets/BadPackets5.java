/*
 * Flags block placements whose cursor position lies outside the 0 to 1 range on any axis.
 * handlePacket derives per-call keys from the incoming key and asks the base check whether the
 * packet is a block place. It then skips creative players and exempt client versions. Any
 * out-of-range coordinates are reported through fail, in a message built from decodedStrings,
 * which the static initializer fills once.
 */
package me.frep.vulcan.spigot.check.impl.player.badpackets;

import com.github.retrooper.packetevents.event.PacketEvent;
import com.github.retrooper.packetevents.util.Vector3f;

import me.frep.vulcan.spigot.ExemptType;
import me.frep.vulcan.spigot.PlayerData;
import me.frep.vulcan.spigot.check.AbstractCheck;
import me.frep.vulcan.spigot.check.api.CheckInfo;

import org.bukkit.event.Event;

@CheckInfo(name = "Bad Packets", type = '5', complexType = "Scaffold", description = "Invalid Block place.")
public class BadPackets5 extends AbstractCheck {
    public BadPackets5(PlayerData data) {
        super(data);
    }

    @Override
    public void handlePacket(Object[] objects) {
        final long key = (Long) objects[0];
        final PacketEvent event = (PacketEvent) objects[1];
        // Keys the base check methods expect alongside their arguments
        final long failKey = key ^ 0x324fdfd882feL;
        final long placeKey = key ^ 0x61411496cc8aL;
        final long exemptKey = key ^ 0x2921a9cf7b54L;
        if (isBlockPlace(new Object[]{placeKey, event})) {
            final Vector3f cursorPosition = data.getBlockPlacement(new Object[0]).getCursorPosition();


            if (isExempt(new Object[]{exemptKey, new ExemptType[]{ExemptType.CREATIVE, ExemptType.CLIENT_VERSION}})) {
                return;
            }

            final float cursorX = cursorPosition.getX(), cursorY = cursorPosition.getY(), cursorZ = cursorPosition.getZ();

            // Every axis must lie within 0 to 1 inclusive, and one bad axis is enough: (0.5, 1.5,
            // 0.2) fails on Y, while (1.0, 0.0, 0.5) passes.
            if (cursorX > 1F || cursorY > 1F || cursorZ > 1F || cursorX < 0F || cursorY < 0F || cursorZ < 0F) {
                // Interleaves the decoded pieces with the coordinates in X, Y, Z order.
                final String s = decodedStrings[1] + cursorX + decodedStrings[0] + cursorY + decodedStrings[2] + cursorZ;
                fail(new Object[]{s, failKey});
            }

        }
    }


    /**
     * Index 1 precedes X, index 0 precedes Y and index 2 precedes Z in the report.
     */
    private static final String[] decodedStrings;
    // Decodes the message parts, each prefixed by its length
    static {
        final String[] decodingArray = new String[3];
        int decodingIndex = 0;
        final String encodedData = "";
        final int encodedDataLen = encodedData.length();
        char chunkLength = 3;
        final int xorKey = 69;
        // The first chunk is three characters long. After each chunk, the next character gives the
        // following chunk's length, and the i++ at the loop head steps past it. The loop ends once
        // the index reaches the end of the data.
        for (int i = -1; encodedDataLen > 0; ) {
            i++;
            final char[] decodedChars = encodedData.substring(i, i + chunkLength).toCharArray();
            int j = 0;
            do {
                char decodedChar;

                // Each character is XORed with the fixed key combined with a value picked by
                // position modulo 7, so the mask repeats every seven characters.
                switch (j % 7) {
                    case 0:
                        decodedChar = 62;
                        break;
                    case 1:
                        decodedChar = 26;
                        break;
                    case 2:
                        decodedChar = 93;
                        break;
                    case 3:
                        decodedChar = 124;
                        break;
                    case 4:
                        decodedChar = 62;
                        break;
                    case 5:
                        decodedChar = 110;
                        break;
                    default:
                        decodedChar = 51;
                }
                decodedChars[j] = (char) (decodedChars[j] ^ (xorKey ^ decodedChar));
                j++;
            } while (j < decodedChars.length);
            decodingArray[decodingIndex++] = new String(decodedChars).intern();
            if ((i += chunkLength) >= encodedDataLen) {
                break;
            }
            chunkLength = encodedData.charAt(i);
        }
        decodedStrings = decodingArray;
    }

    /**
     * Casts its arguments but acts on neither, so only packets drive this check.
     */
    @Override
    public void handleEvent(Object[] objects) {
        ((Long) objects[0]).longValue();
        final Event event = (Event) objects[1];
    }
}
