/*
 * Flags a player whose horizontal movement on a flying packet covers too little of the horizontal
 * knockback the server gave them. handlePacket gates on the packet type and on position and
 * velocity state read from the player's processors. It then divides the horizontal move by the
 * horizontal velocity and raises the inherited buffer when that ratio is under 0.21, lowering it
 * otherwise; a failure fires once increaseBuffer returns more than maxBuffer. The long key in the
 * arguments, XORed with fixed constants, yields the keys handed to the inherited isFlying,
 * isExempt and fail calls.
 */
package me.frep.vulcan.spigot.check.impl.combat.velocity;

import com.github.retrooper.packetevents.event.PacketEvent;

import me.frep.vulcan.spigot.ExemptType;
import me.frep.vulcan.spigot.MathUtil;
import me.frep.vulcan.spigot.PlayerData;
import me.frep.vulcan.spigot.check.AbstractCheck;
import me.frep.vulcan.spigot.check.api.CheckInfo;

import org.bukkit.event.Event;

@CheckInfo(name = "Velocity", type = 'B', complexType = "Horizontal", description = "Horizontal velocity modifications.")
public class VelocityB extends AbstractCheck {
    /**
     * Three message fragments filled once by the static block; handlePacket joins them in the
     * order 0, 2, 1 around the numbers it reports.
     */
    private static final String[] strings;

    static {
        // Decodes the encoded message parts in chunks, each chunk prefixed by its length.
        String[] decoded = new String[3];
        int index = 0;
        String data = "";
        int dataLength = data.length();
        char chunkLength = '\b';
        int offset = -1;
        // Each pass takes chunkLength chars from offset and rewrites them one by one in the inner
        // loops, then reads the next chunk's length from the char right after the chunk.
        outer: while (dataLength > 0) {
            offset++;
            char[] buffer = data.substring(offset, offset + chunkLength).toCharArray();
            int remaining = buffer.length;
            int position = 0;
            int mask = 127;
            int state;
            if (remaining <= 1) {
                state = 0;
            } else {
                state = 1;
            }
            while (true) {
                if (state == 0) {
                    int currentMask = mask;
                    char[] target = buffer;
                    int targetIndex = position;
                    while (true) {
                        char current = target[targetIndex];
                        int salt;
                        switch (position % 7) {
                            case 0:
                                salt = 62;
                                break;
                            case 1:
                                salt = 122;
                                break;
                            case 2:
                                salt = 29;
                                break;
                            case 3:
                                salt = 102;
                                break;
                            case 4:
                                salt = 111;
                                break;
                            case 5:
                                salt = 12;
                                break;
                            default:
                                salt = 34;
                                break;
                        }
                        // Each char is XORed with 127 and with a salt picked by its position
                        // modulo 7, so the salt pattern repeats every seven chars.
                        target[targetIndex] = (char) (current ^ (currentMask ^ salt));
                        position++;
                        if (mask != 0) {
                            break;
                        }
                        currentMask = mask;
                        target = buffer;
                        targetIndex = mask;
                    }
                    state = 1;
                    continue;
                }
                if (remaining <= position) {
                    // A chunk is done once position reaches its length; it fills the next slot of
                    // decoded, and the outer loop ends when no data is left after it.
                    decoded[index++] = new String(buffer).intern();
                    if ((offset += chunkLength) < dataLength) {
                        chunkLength = data.charAt(offset);
                        break;
                    }
                    break outer;
                }
                state = 0;
            }
        }
        strings = decoded;
    }

    public VelocityB(PlayerData vulcan) {
        super(vulcan);
    }

    @Override
    public void handlePacket(Object[] objects) {
        // objects carries a long key and the PacketEvent; the three derived keys are passed on to
        // fail, isFlying and isExempt.
        long key = (Long) objects[0];
        PacketEvent event = (PacketEvent) objects[1];
        long flagKey = key ^ 0x324fdfd882feL;
        long packetKey = key ^ 0x3c13277d7aa3L;
        long exemptKey = key ^ 0x2921a9cf7b54L;
        // The key and the flow marker select between the alternate paths of this check.
        int[] flowMarker = VelocityD.getFlowMarker();

        // With no flow marker, the check goes on only for a flying packet from a player not
        // colliding horizontally; whether the player is near a climbable is then carried in
        // passed.
        boolean passed = isFlying(new Object[] {packetKey, event});
        if (flowMarker == null) {
            if (!passed) {
                return;
            }
            passed = playerData.getPositionProcessor(new Object[0]).isCollidingHorizontally(new Object[0]);
            if (passed) {
                return;
            }
            passed = playerData.getPositionProcessor(new Object[0]).isNearClimbable(new Object[0]);
        }

        final boolean ignored = passed;
        final boolean insideBlock = playerData.getPositionProcessor(new Object[0]).isInsideBlock(new Object[0]);

        boolean proceed = ignored;
        // For a positive key, a player near a climbable or inside a block ends the check here, so
        // only a player taking velocity reaches the ratio.
        if (key > 0L && flowMarker == null) {
            if (ignored) {
                return;
            }
            proceed = insideBlock;
        }
        if (flowMarker == null) {
            if (proceed && key > 0L) {
                return;
            }
            proceed = playerData.getVelocityProcessor(new Object[0]).isTakingVelocity(new Object[0]);
        }
        if (!proceed) {
            return;
        }

        final double deltaXZ = playerData.getPositionProcessor(new Object[0]).getDeltaXZ(new Object[0]);
        final double deltaY = playerData.getPositionProcessor(new Object[0]).getDeltaY(new Object[0]);
        final double velocityX = playerData.getVelocityProcessor(new Object[0]).getVelocityX(new Object[0]);
        final double velocityZ = playerData.getVelocityProcessor(new Object[0]).getVelocityZ(new Object[0]);
        // Horizontal knockback size built from its X and Z parts; it is the divisor of the ratio
        // below.
        final double velocityXZ = MathUtil.hypot(new Object[] {velocityX, velocityZ});

        final double ratio;
        if (flowMarker != null) {
            if (velocityXZ == 0.01) {
                return;
            }
            ratio = deltaXZ / velocityXZ;
        } else {
            // Velocity under 0.01 is skipped, which also keeps the divisor away from zero.
            if (velocityXZ < 0.01) {
                return;
            }
            if (key <= 0L) {
                ratio = deltaY;
            } else {
                // A move whose vertical delta equals exactly this constant is skipped.
                if (deltaY == 0.41999998688697815) {
                    return;
                }
                // Example: deltaXZ 0.1 against velocityXZ 0.5 gives a ratio of 0.2.
                ratio = deltaXZ / velocityXZ;
            }
        }

        final boolean exempt;
        if (flowMarker != null) {
            exempt = playerData.getVelocityProcessor(new Object[0]).getPendingVelocities(new Object[0]).isEmpty();
        } else {
            // While further velocities are still pending, the current one is not judged.
            if (!playerData.getVelocityProcessor(new Object[0]).getPendingVelocities(new Object[0]).isEmpty()) {
                return;
            }
            ExemptType[] exemptTypes = {ExemptType.COLLIDING_VERTICALLY, ExemptType.LIQUID, ExemptType.FROZEN, ExemptType.CHUNK,
                    ExemptType.FALL_DAMAGE, ExemptType.ENDER_PEARL, ExemptType.WEB, ExemptType.VOID, ExemptType.SLOW_FALLING,
                    ExemptType.PLACED_WEB, ExemptType.ENDER_PEARL, ExemptType.TRAPDOOR, ExemptType.SOUL_SAND,
                    ExemptType.SLIME, ExemptType.COMBO_MODE, ExemptType.FLIGHT, ExemptType.NETHERITE_ARMOR,
                    ExemptType.VEHICLE, ExemptType.WALL, ExemptType.MYTHIC_MOB, ExemptType.ELYTRA, ExemptType.SWEET_BERRIES,
                    ExemptType.FENCE};
            exempt = isExempt(new Object[] {exemptKey, exemptTypes});
        }

        // Three-way compare of the ratio against 0.21; with a positive key, 0.21 or more lowers
        // the buffer, and below it the comparison is reused to hold exempt (1) or not exempt (0).
        int comparison = ratio < 0.21 ? -1 : ratio == 0.21 ? 0 : 1;
        if (key > 0L && flowMarker == null) {
            if (comparison >= 0) {
                decreaseBuffer(new Object[0]);
                return;
            }
            comparison = exempt ? 1 : 0;
        }
        if (flowMarker == null) {
            if (comparison != 0) {
                decreaseBuffer(new Object[0]);
                return;
            }
            // A non-exempt low ratio raises the buffer, and only a result above maxBuffer goes on
            // to fail.
            if (key >= 0L && !(increaseBuffer(new Object[0]) > maxBuffer)) {
                return;
            }
        } else if (comparison <= 0) {
            return;
        }

        // The ratio is shown as a percentage, so the 0.2 example prints as 20.0, followed by
        // deltaXZ 0.1 and velocityXZ 0.5.
        String message = strings[0] + ratio * 100.0 + strings[2] + deltaXZ + strings[1] + velocityXZ;
        fail(new Object[] {message, flagKey});
        if (key >= 0L && flowMarker != null) {
            decreaseBuffer(new Object[0]);
        }
    }

    /**
     * Only unpacks its arguments; this check keeps no state from server events.
     */
    @Override
    public void handleEvent(Object[] objects) {
        ((Long) objects[0]).longValue();
        Event event = (Event) objects[1];
    }
}
