/*
 * Flags players who place solid blocks quickly while toggling sneak and looking down at a pitch
 * past a computed limit. Entity-action packets for starting or stopping sneaking set a sneaking
 * flag and time the gap between toggles. Block-place events then time the gap between placements,
 * check alignment and the player's most frequent pitch, and grow or shrink a buffer. The sneaking
 * flag is the state the two paths share: a toggle counts only toward the next placement that
 * passes the early filters, which clears it.
 */
package me.frep.vulcan.spigot.check.impl.player.scaffold;

import com.github.retrooper.packetevents.event.PacketEvent;
import com.github.retrooper.packetevents.wrapper.play.client.WrapperPlayClientEntityAction;

import me.frep.vulcan.spigot.BlockUtil;
import me.frep.vulcan.spigot.ExemptType;
import me.frep.vulcan.spigot.PlayerData;
import me.frep.vulcan.spigot.VulcanUtil;
import me.frep.vulcan.spigot.check.AbstractCheck;
import me.frep.vulcan.spigot.check.api.CheckInfo;

import org.bukkit.Material;
import org.bukkit.event.Event;
import org.bukkit.event.block.BlockPlaceEvent;

@CheckInfo(name = "Scaffold", type = 'F', complexType = "Packet", description = "Invalid rotations")
public class ScaffoldF extends AbstractCheck {

    /**
     * Timestamps start at zero, so the first placeDelay equals the current epoch millis and can
     * never pass the 400 ms test.
     */
    private long lastPlaceTime, placeDelay, lastSneakTime, sneakDuration;
    /**
     * sneaking is set by either toggle direction and cleared after each placement that reaches the
     * end of handleEvent.
     */
    private boolean aligned, sneaking;
    /**
     * Message fragments joined in the order index 2, then 0, then 1, with the delay, pitch and
     * sneak gap between them.
     */
    private static final String[] strings;

    // Decodes the message fragments used when flagging
    static {
        String[] decoded = new String[3];
        int count = 0;
        String encoded = "";
        int encodedLength = encoded.length();
        char segmentLength = 7;
        int offset = -1;
        while (encodedLength > 0) {
            offset++;
            char[] chars = encoded.substring(offset, offset + segmentLength).toCharArray();
            for (int index = 0; index < chars.length; index++) {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 25;
                        break;
                    case 1:
                        mask = 31;
                        break;
                    case 2:
                        mask = 81;
                        break;
                    case 3:
                        mask = 69;
                        break;
                    case 4:
                        mask = 119;
                        break;
                    case 5:
                        mask = 18;
                        break;
                    default:
                        mask = 37;
                        break;
                }
                chars[index] ^= 55 ^ mask;
            }
            decoded[count++] = new String(chars).intern();
            if ((offset += segmentLength) >= encodedLength) {
                break;
            }
            segmentLength = encoded.charAt(offset);
        }
        strings = decoded;
    }

    public ScaffoldF(PlayerData data) {
        super(data);
    }

    @Override
    public void handlePacket(Object[] args) {
        long key = (long) args[0] ^ 0x2d56228539aaL;
        PacketEvent packet = (PacketEvent) args[1];

        if (isEntityAction(new Object[]{key, packet})) {
            WrapperPlayClientEntityAction wrapper = this.playerData.getEntityActionWrapper(new Object[0]);

            if (wrapper.getAction() == WrapperPlayClientEntityAction.Action.START_SNEAKING
                    || wrapper.getAction() == WrapperPlayClientEntityAction.Action.STOP_SNEAKING) {
                // Computed before lastSneakTime is overwritten; swapping these lines would always
                // give zero.
                sneakDuration = System.currentTimeMillis() - lastSneakTime;
                sneaking = true;
                lastSneakTime = System.currentTimeMillis();
            }
        }
    }

    @Override
    public void handleEvent(Object[] args) {
        long key = (long) args[0];
        long alignKey = key ^ 0x1a9b2e2a1a74L;
        long failKey = key ^ 0x40f34b860346L;
        long offsetKey = key ^ 0x7dff488468faL;
        long stateKey = key ^ 0x5b9d3d91faecL;

        Event vulcan_event = (Event) args[1];
        if (vulcan_event instanceof BlockPlaceEvent) {
            BlockPlaceEvent event = (BlockPlaceEvent) vulcan_event;

            // Cancelled placements return here, so they leave the buffer, placeDelay and the
            // sneaking flag untouched.
            if (event.isCancelled()) {
                return;
            }
            Material type = event.getBlock().getType();
            if (BlockUtil.isIgnored(new Object[]{type})) {
                return;
            }
            // Ignored and non-solid blocks also return before lastPlaceTime is updated, so
            // placeDelay spans only placements that are counted.
            if (!event.getBlock().getType().isSolid()) {
                return;
            }

            aligned = VulcanUtil.isAligned(new Object[]{alignKey, event});
            // Read the old timestamp before replacing it, as with sneakDuration.
            placeDelay = System.currentTimeMillis() - lastPlaceTime;
            lastPlaceTime = System.currentTimeMillis();

            double modePitch = playerData.getRotationProcessor(new Object[0]).getModePitch(new Object[0]);
            double maxOffset = VulcanUtil.calculatePitchOffset(new Object[]{playerData, 0.27F, offsetKey});

            // Exempt players in liquid, flying, in creative mode or in a vehicle
            ExemptType[] invalidStates = {ExemptType.LIQUID, ExemptType.FLIGHT, ExemptType.CREATIVE, ExemptType.VEHICLE};
            boolean invalidState = isExempt(new Object[]{stateKey, invalidStates});

            // Example: after a toggle, an aligned placement 250 ms after the last one with
            // modePitch 80 against a maxOffset of 75 flags; at exactly 400 ms it does not, since
            // the test is strict.
            boolean vulcan_flag = sneaking && aligned && modePitch > maxOffset && placeDelay < 400L;

            // In an exempt state a matching placement still lowers the buffer instead of raising
            // it.
            if (vulcan_flag && !invalidState) {
                // The buffer must strictly exceed maxBuffer, so several flagged placements are
                // needed before fail is called.
                if (increaseBuffer(new Object[0]) > maxBuffer) {
                    final String vulcan_selerror = strings[2] + placeDelay + strings[0]
                            + modePitch + strings[1] + sneakDuration;

                    fail(new Object[]{vulcan_selerror, failKey});
                }
            } else {
                decreaseBuffer(new Object[0]);
            }
            sneaking = false;
        }
    }
}
