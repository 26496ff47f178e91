/*
 * Flags a player whose batches of 50 swing delays contain fewer than 13 distinct values.
 * Non-exempt arm-swing packets append the click processor's delay, and a delay over 5000 empties
 * the batch. A full batch raises or lowers the inherited buffer before being cleared, and fail
 * runs only once the raised buffer exceeds maxBuffer.
 */
package me.frep.vulcan.spigot.check.impl.combat.autoclicker;

import com.github.retrooper.packetevents.event.PacketEvent;
import com.google.common.collect.Lists;

import java.util.Deque;

import me.frep.vulcan.spigot.ExemptType;
import me.frep.vulcan.spigot.MathUtil;
import me.frep.vulcan.spigot.PlayerData;
import me.frep.vulcan.spigot.check.AbstractCheck;
import me.frep.vulcan.spigot.check.api.CheckInfo;

import org.bukkit.event.Event;

@CheckInfo(name = "Auto Clicker", type = 'F', complexType = "Distinct", description = "Not enough distinct values.")
public class AutoClickerF extends AbstractCheck {

    /**
     * Holds at most 50 entries, as it is cleared after each full batch and whenever a delay over
     * 5000 arrives.
     */
    private final Deque<Long> delays = Lists.newLinkedList();

    public AutoClickerF(PlayerData playerData) {
        super(playerData);
    }

    @Override
    public void handleEvent(final Object[] args) {
        final long key = (long) args[0];
        final Event bukkitEvent = (Event) args[1];

    }

    @Override
    public void handlePacket(final Object[] args) {
        final long key = (long) args[0];
        final PacketEvent packetEvent = (PacketEvent) args[1];
        // Keys for the calls below are derived from the caller's key
        final long failKey = key ^ 0x324fdfd882feL;
        final long swingKey = key ^ 0x3b5db11b59d3L;
        final long exemptKey = key ^ 0x2921a9cf7b54L;

        // Only arm-swing packets count, and autoclicker exemption is checked before any delay is
        // read.
        if ((!isArmAnimation(new Object[]{packetEvent, swingKey}))
                || isExempt(new Object[]{exemptKey, new ExemptType[]{ExemptType.AUTOCLICKER}})) {
            return;
        }

        final long delay = this.data.getClickProcessor(new Object[0]).getDelay(new Object[0]);

        if (delay > 5000L) {
            this.delays.clear();
            return;
        }

        this.delays.add(delay);

        // Counting happens only on the 50th delay, so each batch is judged once and never overlaps
        // the next.
        if (this.delays.size() != 50) {
            return;
        }

        final int distinct = MathUtil.getDistinct(new Object[]{this.delays});

        // For example, 50 delays taking only 12 different values give distinct = 12, which raises
        // the buffer; 13 or more lowers it.
        if (distinct < 13) {
            if (this.increaseBuffer(new Object[0]) > maxBuffer) {
                // The distinct count follows verbosePrefix in the fail message.
                this.fail(new Object[]{verbosePrefix + distinct, failKey});
            }
        } else {
            this.decreaseBuffer(new Object[0]);
        }
        this.delays.clear();
    }

    private static final String verbosePrefix;

    // Decodes the verbose prefix
    static {
        char[] chars = "".toCharArray();
        int index = 0;
        // Each character is XORed with 9 combined with a mask chosen by index % 7.
        while (index < chars.length) {
            int mask;
            switch (index % 7) {
                case 0:
                    mask = 116;
                    break;
                case 1:
                    mask = 60;
                    break;
                case 2:
                    mask = 13;
                    break;
                case 3:
                    mask = 90;
                    break;
                case 4:
                    mask = 103;
                    break;
                case 5:
                    mask = 59;
                    break;
                default:
                    mask = 79;
                    break;
            }
            chars[index] = (char) (chars[index] ^ (9 ^ mask));
            index++;
        }
        verbosePrefix = new String(chars).intern();
    }
}
