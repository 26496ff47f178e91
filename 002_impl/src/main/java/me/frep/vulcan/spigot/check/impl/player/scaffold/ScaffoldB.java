/*
 * Watches block placements for a grounded player placing a block whose face relative to the block
 * it was placed against is SELF, judging it by the gap since their previous placement. The
 * lastPlace field carries that previous time between calls. Whether ScaffoldN's flow marker is
 * non-null and the sign of the key choose between an immediate fail and a buffered one with extra
 * block and state exemptions. handlePacket does nothing with its arguments.
 */
package me.frep.vulcan.spigot.check.impl.player.scaffold;

import com.github.retrooper.packetevents.event.PacketEvent;

import me.frep.vulcan.spigot.BlockUtil;
import me.frep.vulcan.spigot.ExemptType;
import me.frep.vulcan.spigot.PlayerData;
import me.frep.vulcan.spigot.check.AbstractCheck;
import me.frep.vulcan.spigot.check.api.CheckInfo;

import org.bukkit.block.BlockFace;
import org.bukkit.event.Event;
import org.bukkit.event.block.BlockPlaceEvent;

/**
 * Flags blocks placed against their own position shortly after the previous placement.
 */
@CheckInfo(name = "Scaffold", type = 'B', complexType = "Interact", experimental = false, description = "Invalid interact.")
public class ScaffoldB extends AbstractCheck {

    public ScaffoldB(PlayerData data) {
        super(data);
    }

    /**
     * Index 1 precedes the placement gap and index 0 precedes the lower-cased face name in both
     * fail messages.
     */
    private final static String[] messageParts;
    private long lastPlace;

    @Override
    public void handlePacket(Object[] args) {
        final long key = (long) args[0];
        final PacketEvent packetEvent = (PacketEvent) args[1];
    }

    @Override
    public void handleEvent(Object[] args) {
        final long key = (long) args[0];
        final Event event = (Event) args[1];
        final long failKey = key ^ 0x40f34b860346L;
        final long blockKey = key ^ 0x792405872451L;
        final long placementKey = key ^ 0x48c87a4c8267L;
        final long typeKey = key ^ 0x7a4dc5238a0bL;
        final long exemptKey = key ^ 0x5b9d3d91faecL;

        // The marker and the sign of the key select the path taken below
        final String marker = ScaffoldN.getFlowMarker();
        final boolean marked = marker != null;

        if (marked && !(event instanceof BlockPlaceEvent)) return;

        final BlockPlaceEvent placeEvent = (BlockPlaceEvent) event;

        // On the marked path a cancelled event returns at once, and a CANCELLED_PLACE exemption
        // then skips the placement the same way, leaving lastPlace untouched.
        boolean cancelled = placeEvent.isCancelled();
        if (marked) {
            if (cancelled) return;
            cancelled = isExempt(new Object[]{exemptKey, new ExemptType[]{ExemptType.CANCELLED_PLACE}});
        }

        if (!cancelled) {

            // lastPlace starts at zero, so the first placement yields a gap equal to the current
            // epoch time, far above 300 ms.
            final long sinceLastPlace = System.currentTimeMillis() - lastPlace;
            final BlockFace face = placeEvent.getBlockAgainst().getFace(placeEvent.getBlock());
            boolean exemptBlock = BlockUtil.isExemptBlock(new Object[]{placeEvent.getBlock(), blockKey});
            if (marked) {
                exemptBlock = exemptBlock
                        || BlockUtil.isExemptPlacement(new Object[]{placementKey, placeEvent.getBlock()})
                        || BlockUtil.isExemptMaterial(new Object[]{placeEvent.getBlock().getType()})
                        || BlockUtil.isExemptType(new Object[]{typeKey, placeEvent.getBlock().getType()});
            }

            final boolean exempt = isExempt(new Object[]{exemptKey, new ExemptType[]{
                    ExemptType.LIQUID,
                    ExemptType.CREATIVE,
                    ExemptType.FLIGHT,
                    ExemptType.TURTLE_EGG,
                    ExemptType.SLAB}});

            int selfPlace = 0;
            if (data.getPositionProcessor(new Object[0]).isOnGround(new Object[0]) && face == BlockFace.SELF) {
                // Long.compare gives -1, 0 or 1 against 300 ms; the marked path remaps this to 1
                // only for gaps under 300 ms, so 120 ms becomes 1 and 450 ms becomes 0.
                selfPlace = Long.compare(sinceLastPlace, 300L);
                if (marked) {
                    selfPlace = selfPlace < 0 ? 1 : 0;
                }
            }

            if (!marked) {
                // Without a marker, a positive selfPlace means a gap over 300 ms; it fails at once
                // and then lowers the buffer.
                if (selfPlace > 0) {
                    fail(new Object[]{messageParts[1] + sinceLastPlace
                            + messageParts[0] + face.toString().toLowerCase(), failKey});
                    decreaseBuffer(new Object[0]);
                }
            } else if (key > 0L
                    ? selfPlace == 0 || exempt || exemptBlock
                    : selfPlace != 0 || key == 0L && exemptBlock) {
                // With a positive key the buffer drops unless this is a quick self-placement with
                // no exemption; with key <= 0 the test inverts selfPlace, and block exemptions
                // count only for a zero key.
                decreaseBuffer(new Object[0]);
            } else if (increaseBuffer(new Object[0]) > maxBuffer) {
                fail(new Object[]{messageParts[1] + sinceLastPlace
                        + messageParts[0] + face.toString().toLowerCase(), failKey});
            }

            // Set after every non-cancelled placement, flagged or not, so the next gap is measured
            // from this one.
            lastPlace = System.currentTimeMillis();
        }
    }

    // Decodes the message parts
    static {
        final String[] parts = new String[2];
        int count = 0;
        final String packed = "";
        final int packedLength = packed.length();
        int partLength = 6;
        int offset = -1;
        // Segments are read in turn: the first is 6 characters, and each later one's length is the
        // character stored just before it, which offset++ steps over; every character is XORed
        // with 14 ^ mask, mask cycling through seven values by index modulo 7.
        while (packedLength > 0) {
            offset++;
            final char[] chars = packed.substring(offset, offset + partLength).toCharArray();
            int index = 0;
            do {
                final int mask;
                switch (index % 7) {
                    case 0:
                        mask = 106;
                        break;
                    case 1:
                        mask = 119;
                        break;
                    case 2:
                        mask = 125;
                        break;
                    case 3:
                        mask = 108;
                        break;
                    case 4:
                        mask = 46;
                        break;
                    case 5:
                        mask = 56;
                        break;
                    default:
                        mask = 123;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (14 ^ mask));
            } while (++index < chars.length);
            parts[count++] = new String(chars).intern();
            if ((offset += partLength) < packedLength) {
                partLength = packed.charAt(offset);
            } else {
                break;
            }
        }
        messageParts = parts;
    }
}
