/*
 * Flags clicking whose delays fall within too narrow a spread. Delays from packets that pass the
 * arm-animation and exemption tests are collected in groups of 10. Each full group is sorted,
 * scored by the gap between its smallest and largest delay, and then cleared. A gap under 50
 * raises the inherited buffer and reports once the buffer exceeds maxBuffer; otherwise the buffer
 * is lowered.
 */
package me.frep.vulcan.spigot.check.impl.combat.autoclicker;

import com.github.retrooper.packetevents.event.PacketEvent;
import com.google.common.collect.Lists;

import java.util.Collections;
import java.util.List;

import me.frep.vulcan.spigot.ExemptType;
import me.frep.vulcan.spigot.PlayerData;
import me.frep.vulcan.spigot.check.AbstractCheck;
import me.frep.vulcan.spigot.check.api.CheckInfo;

import org.bukkit.event.Event;

@CheckInfo(name = "Auto Clicker", type = 'J', complexType = "Range", description = "Impossible consistency.")
public class AutoClickerJ extends AbstractCheck {

    private final List<Long> samples = Lists.newArrayList();
    private static final String prefix;

    public AutoClickerJ(PlayerData playerData) {
        super(playerData);
    }

    @Override
    public void handlePacket(final Object[] objects) {
        final long key = (long) objects[0];
        final PacketEvent event = (PacketEvent) objects[1];
        // per-call keys passed along in the argument arrays
        final long failKey = key ^ 0x324fdfd882feL;
        final long packetKey = key ^ 0x3b5db11b59d3L;
        final long exemptKey = key ^ 0x2921a9cf7b54L;
        if (!this.isArmAnimation(new Object[]{event, packetKey})) {
            return;
        }
        if (this.isExempt(new Object[]{exemptKey, new ExemptType[]{ExemptType.AUTOCLICKER}})) {
            return;
        }
        final long delay = this.data.getClickProcessor(new Object[0]).getDelay(new Object[0]);
        // Any delay above 5000 empties the group, so a scored group is always 10 delays in a row,
        // each at most 5000.
        if (delay > 5000L) {
            this.samples.clear();
            return;
        }
        this.samples.add(delay);
        if (this.samples.size() != 10) {
            return;
        }
        // Sorting in place does no harm because the list is cleared below; it puts the minimum at
        // index 0 and the maximum at the last index.
        Collections.sort(this.samples);
        final long range = this.samples.get(this.samples.size() - 1) - this.samples.get(0);
        // Example: delays from 95 to 130 give a range of 35, which is under 50, so the buffer
        // rises; delays from 80 to 160 give 80, which lowers it.
        if (range < 50L) {
            if (this.increaseBuffer(new Object[0]) > maxBuffer) {
                fail(new Object[]{AutoClickerJ.prefix + range, failKey});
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
        final int key = 73;
        while (index < length) {
            int mask;
            switch (index % 7) {
                case 0:
                    mask = 96;
                    break;
                case 1:
                    mask = 66;
                    break;
                case 2:
                    mask = 126;
                    break;
                case 3:
                    mask = 92;
                    break;
                case 4:
                    mask = 23;
                    break;
                case 5:
                    mask = 22;
                    break;
                default:
                    mask = 75;
                    break;
            }
            // Each character is XORed with key ^ mask, where mask is picked by index % 7, and the
            // resulting characters are interned as the report prefix.
            chars[index] = (char) (chars[index] ^ (key ^ mask));
            index++;
        }
        prefix = new String(chars).intern();
    }
}
