/*
 * Flags clicking whose delays are unusually uniform in shape, judged by kurtosis. Each packet that
 * passes the arm-animation and exemption tests adds the click processor's current delay to a
 * window. Once the window holds 50 delays it is scored and then cleared, so windows never overlap.
 * A low score raises the inherited buffer, and a report goes out only once that buffer exceeds
 * maxBuffer; any other score lowers the buffer.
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

@CheckInfo(name = "Auto Clicker", type = 'I', complexType = "Kurtosis", description = "Too low kurtosis.")
public class AutoClickerI extends AbstractCheck {

    /**
     * The window is cleared when it fills or when a long delay arrives, so its size stays between
     * 0 and 50.
     */
    private final Deque<Long> samples = Lists.newLinkedList();
    private static final String prefix;

    public AutoClickerI(PlayerData playerData) {
        super(playerData);
    }

    @Override
    public void handlePacket(final Object[] objects) {
        final long key = (long) objects[0];
        final PacketEvent event = (PacketEvent) objects[1];
        // per-call keys passed along in the argument arrays
        final long failKey = key ^ 0x324fdfd882feL;
        final long packetKey = key ^ 0x3b5db11b59d3L;
        final long kurtosisKey = key ^ 0x2ffb0c82084L;
        final long exemptKey = key ^ 0x2921a9cf7b54L;
        if (!this.isArmAnimation(new Object[]{event, packetKey})) {
            return;
        }
        if (this.isExempt(new Object[]{exemptKey, new ExemptType[]{ExemptType.AUTOCLICKER}})) {
            return;
        }
        final long delay = this.data.getClickProcessor(new Object[0]).getDelay(new Object[0]);
        // A delay above 5000 throws away the whole window, so a scored window is always 50 delays
        // in a row, each at most 5000.
        if (delay > 5000L) {
            this.samples.clear();
            return;
        }
        this.samples.add(delay);
        if (this.samples.size() != 50) {
            return;
        }
        // The helper's result is divided by 1000 before the test; for example, a raw 40000 becomes
        // 40.0, which is below 41.78 and raises the buffer.
        final double kurtosis = MathUtil.getKurtosis(new Object[]{this.samples, kurtosisKey}) / 1000.0;
        if (kurtosis < 41.78) {
            if (this.increaseBuffer(new Object[0]) > maxBuffer) {
                fail(new Object[]{AutoClickerI.prefix + kurtosis, failKey});
            }
        } else {
            decreaseBuffer(new Object[0]);
        }
        this.samples.clear();
    }

    @Override
    public void handleEvent(final Object[] objects) {
        final long key = (long) objects[0];
        final Event event = (Event) objects[1];
    }

    // decodes the message prefix
    static {
        final char[] chars = "".toCharArray();
        final int length = chars.length;
        int index = 0;
        final int key = 112;
        while (index < length) {
            int mask;
            switch (index % 7) {
                case 0:
                    mask = 38;
                    break;
                case 1:
                    mask = 7;
                    break;
                case 2:
                    mask = 53;
                    break;
                case 3:
                    mask = 2;
                    break;
                case 4:
                    mask = 105;
                    break;
                case 5:
                    mask = 66;
                    break;
                default:
                    mask = 29;
                    break;
            }
            // Each character is XORed with key ^ mask, and mask cycles through seven values by
            // index % 7; at index 8 the mask is 7, so the character is XORed with 112 ^ 7 = 119.
            chars[index] = (char) (chars[index] ^ (key ^ mask));
            index++;
        }
        prefix = new String(chars).intern();
    }
}
