/*
 * Flags bursts of start-digging packets that arrive without a flying packet between them. amount
 * counts START_DIGGING actions and is cleared only by a flying packet. The base check's buffer
 * turns repeated bursts into a failure once it passes maxBuffer.
 */
package me.frep.vulcan.spigot.check.impl.player.badpackets;

import com.github.retrooper.packetevents.event.PacketEvent;
import com.github.retrooper.packetevents.protocol.player.DiggingAction;
import com.github.retrooper.packetevents.wrapper.play.client.WrapperPlayClientPlayerDigging;

import me.frep.vulcan.spigot.PlayerData;
import me.frep.vulcan.spigot.check.AbstractCheck;
import me.frep.vulcan.spigot.check.api.CheckInfo;

import org.bukkit.event.Event;

@CheckInfo(name = "Bad Packets", type = '6', complexType = "Nuker", description = "Invalid Block Dig packets.")
public class BadPackets6 extends AbstractCheck {
    /**
     * Shared across calls: it carries the count from one digging packet to the next until a flying
     * packet resets it.
     */
    private int amount = 0;

    public BadPackets6(PlayerData data) {
        super(data);
    }

    @Override
    public void handlePacket(Object[] objects) {
        final long key = (Long) objects[0];
        final PacketEvent event = (PacketEvent) objects[1];
        // Keys the base check methods expect alongside their arguments
        final long failKey = key ^ 0x324fdfd882feL;
        final long flyingKey = key ^ 0x3b5db11b59d3L;
        final long diggingKey = key ^ 0x6eae2003d4b5L;

        // Digging is tested first, so a packet matched as digging never reaches the flying branch
        // and cannot reset the count.
        if (isDigging(new Object[]{event, diggingKey})) {
            final WrapperPlayClientPlayerDigging dig = data.getDigging(new Object[0]);
            if (dig.getAction() == DiggingAction.START_DIGGING) {
                // The fourth and later start-dig packets raise the buffer. For example, five in a
                // row reach counts 4 and 5, giving two increments. Counts of three or fewer lower
                // the buffer instead.
                if (++amount > 3) {
                    if (increaseBuffer(new Object[0]) > maxBuffer) {
                        // The report appends the current count to the decoded label.
                        final String s = decodedLabel + amount;
                        fail(new Object[]{s, failKey});
                    }
                } else {
                    decreaseBuffer(new Object[0]);
                }
            }
        } else if (isFlying(new Object[]{event, flyingKey})) {
            amount = 0;
        }
    }

    private static final String decodedLabel;

    static {
        final char decodeKey = 'B';
        final char[] decodedChars = "".toCharArray();
        int index = 0;
        // Each character is XORed with the key combined with a value picked by position modulo 7.
        while (index < decodedChars.length) {
            char decodedChar;

            switch (index % 7) {
                case 0:
                    decodedChar = 23;
                    break;
                case 1:
                    decodedChar = 40;
                    break;
                case 2:
                    decodedChar = 53;
                    break;
                case 3:
                    decodedChar = 120;
                    break;
                case 4:
                    decodedChar = 95;
                    break;
                case 5:
                    decodedChar = 51;
                    break;
                default:
                    decodedChar = 91;
            }
            decodedChars[index] = (char) (decodedChars[index] ^ (decodeKey ^ decodedChar));
            index++;
        }
        decodedLabel = new String(decodedChars).intern();
    }

    /**
     * Takes no action on server events, so only packets affect the count.
     */
    @Override
    public void handleEvent(Object[] objects) {
        ((Long) objects[0]).longValue();
        final Event event = (Event) objects[1];
    }
}
