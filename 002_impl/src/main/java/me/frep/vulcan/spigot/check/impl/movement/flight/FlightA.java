/*
 * Flags a player whose vertical movement in the air departs from a gravity-and-drag prediction for
 * more air ticks than allowed. handlePacket takes a long key and a packet event, keeps only
 * position packets that pass a chain of exemptions, then compares deltaY with (lastDeltaY -
 * gravity) * 0.98. On the main path the inherited buffer drops on valid or exempt movement and
 * rises on suspicious movement, and fail gets a debug string once the buffer passes maxBuffer. The
 * static block fills DEBUG_PARTS once, and handlePacket builds that debug string from those
 * fragments.
 */
package me.frep.vulcan.spigot.check.impl.movement.flight;

import com.github.retrooper.packetevents.event.PacketEvent;

import me.frep.vulcan.spigot.ExemptType;
import me.frep.vulcan.spigot.PlayerData;
import me.frep.vulcan.spigot.ServerSettings;
import me.frep.vulcan.spigot.check.AbstractCheck;
import me.frep.vulcan.spigot.check.api.CheckInfo;

import org.bukkit.event.Event;

@CheckInfo(name = "Flight", type = 'A', complexType = "Prediction [S]", description = "Invalid Y-Axis movement.")
public class FlightA extends AbstractCheck {

    /**
     * Six fragments of the fail debug message, filled once by the static block and read when the
     * message is built.
     */
    private static final String[] DEBUG_PARTS;

    static {
        // The debug message fragments are kept encrypted in two blocks and decoded chunk by chunk.
        final String[] decoded = new String[6];
        int count = 0;
        String encoded = "";
        int encodedLength = encoded.length();
        // The first block starts with a 7-character chunk and the second with a 12-character one;
        // every later chunk length is read from the string itself.
        int chunkLength = 7;
        int position = -1;
        int key = 105;
        boolean secondBlock = false;
        while (encodedLength > 0) {
            // Starting at -1 makes this increment land on index 0 for the first chunk; for later
            // chunks it steps past the length character read after the previous chunk.
            position++;
            final char[] chars = encoded.substring(position, position + chunkLength).toCharArray();
            int index = 0;
            do {
                final int mask;
                // The XOR value cycles through seven masks by character index within the chunk,
                // each combined with the current block's key.
                switch (index % 7) {
                    case 0:
                        mask = 100;
                        break;
                    case 1:
                        mask = 91;
                        break;
                    case 2:
                        mask = 83;
                        break;
                    case 3:
                        mask = 117;
                        break;
                    case 4:
                        mask = 111;
                        break;
                    case 5:
                        mask = 38;
                        break;
                    default:
                        mask = 35;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            // Each decoded chunk takes the next slot, so the two blocks together must yield at
            // most six chunks or the array index overflows.
            decoded[count++] = new String(chars).intern();
            position += chunkLength;
            if (position < encodedLength) {
                // the character after a chunk holds the length of the next one
                chunkLength = encoded.charAt(position);
                continue;
            }
            // When the first block runs out, the string, starting chunk length and key are reset
            // for the second block; when the second runs out, the loop stops.
            if (secondBlock) {
                break;
            }
            secondBlock = true;
            encoded = "";
            encodedLength = encoded.length();
            chunkLength = 12;
            position = -1;
            key = 19;
        }
        DEBUG_PARTS = decoded;
    }

    public FlightA(PlayerData data) {
        super(data);
    }

    @Override
    public void handlePacket(final Object... object) {
        // Callers pass the key first and the PacketEvent second; the casts throw if the order or
        // types differ.
        final long key = (long)object[0];
        PacketEvent event = (PacketEvent) object[1];

        // These derived keys go to fail, isPosition and isExempt respectively.
        final long failKey = key ^ 0x324fdfd882feL;
        final long packetKey = key ^ 0x604acbef7f9bL;
        final long exemptKey = key ^ 0x2921a9cf7b54L;

        // Every later gate tests whether this array is null, and the sign of key selects further
        // branches; the notes below follow the non-null array case.
        AbstractCheck[] check = FlightF.getChecks();

        // Non-position packets return here; for positive keys, bypassing and then teleporting
        // players return next.
        int state = isPosition(new Object[]{packetKey, event}) ? 1 : 0;
        if (check != null) {
            if (state == 0) return;
            state = isBypassing(new Object[0]) ? 1 : 0;
        }

        if (key > 0L && check != null) {
            if (state != 0) return;
            state = isTeleporting(new Object[0]) ? 1 : 0;
        }

        if (key >= 0L && check != null) {
            if (state != 0) return;
            state = ServerSettings.groundExemption ? 1 : 0;
        }

        // For positive keys with ground exemption on, a player on the ground this tick and the two
        // before returns; otherwise the check returns if the player is taking velocity.
        velocity:
        if (check != null) {
            if (state != 0) {
                state = data.getPositionProcessor(new Object[0]).isOnGround(new Object[0]) ? 1 : 0;
                if (state != 0) {
                    state = data.getPositionProcessor(new Object[0]).isLastOnGround(new Object[0]) ? 1 : 0;
                    if (state != 0) {
                        state = data.getPositionProcessor(new Object[0]).isLastLastOnGround(new Object[0]) ? 1 : 0;
                        if (key <= 0L) break velocity;
                        if (state != 0) return;
                    }
                }
            }
            state = data.getVelocityProcessor(new Object[0]).isTakingVelocity(new Object[0]) ? 1 : 0;
        }

        if (check != null) {
            if (state != 0) return;
            // state now carries the air tick count, which is saved as airTicks.
            state = data.getPositionProcessor(new Object[0]).getAirTicks(new Object[0]);
        }

        final int airTicks = state;

        final double deltaY = data.getPositionProcessor(new Object[0]).getDeltaY(new Object[0]);
        // Within 0.001 of this upward value, for example deltaY 0.1172 (difference 0.0004),
        // comparison becomes 1, and a FAST exemption then ends the check.
        final double difference = Math.abs(deltaY - 0.11760000228882461);
        int comparison = difference < 0.001 ? -1 : difference == 0.001 ? 0 : 1;
        if (check != null) {
            comparison = comparison <= 0 ? 1 : 0;
        }

        if (check != null) {
            if (comparison != 0
                    && isExempt(new Object[]{exemptKey, new ExemptType[]{ExemptType.FAST}})) {
                return;
            }
            double value = deltaY;
            double limit = 0.09800000190734881;
            // For non-negative keys this tests deltaY + 0.098 > 0.001, so only movement above
            // about -0.097 goes on: deltaY -0.0784 gives 0.0196 and continues, while deltaY -0.15
            // gives -0.052 and returns.
            if (key >= 0L) {
                value += limit;
                limit = 0.001;
            }
            comparison = value < limit ? -1 : value == limit ? 0 : 1;
        }

        if (comparison <= 0) {
            return;
        }

        final double lastDeltaY = data.getPositionProcessor(new Object[0]).getLastDeltaY(new Object[0]);

        // distance between the actual and the predicted vertical motion
        final double predictionDifference = Math.abs(deltaY - (lastDeltaY
                - data.getEffectProcessor(new Object[0]).getGravity(new Object[0])) * 0.9800000190734863);

        // This becomes 1 when getVelocityTicks is below 20, and that later lowers the buffer
        // instead of flagging.
        int recentVelocity = data.getVelocityProcessor(new Object[0]).getVelocityTicks(new Object[0]);
        if (check != null) {
            recentVelocity = recentVelocity < 20 ? 1 : 0;
        }

        // The piston exemption applies only in the first 30 air ticks.
        if (check == null) {
            if (airTicks != 0) return;
        } else if (airTicks < 30
                && isExempt(new Object[]{exemptKey, new ExemptType[]{ExemptType.PISTON}})) {
            return;
        }

        final long ping = data.getConnectionProcessor(new Object[0]).getPing(new Object[0]);

        // The air-tick allowance starts at 6. For non-negative keys it rises by the jump boost
        // amplifier, and for positive keys by the levitation amplifier as well; a jump boost
        // amplifier of 2 gives 8.
        int maxAirTicks = 6;
        state = data.getEffectProcessor(new Object[0]).hasJumpBoost(new Object[0]) ? 1 : 0;
        if (key >= 0L && check != null) {
            if (state != 0) {
                maxAirTicks += data.getEffectProcessor(new Object[0]).getJumpBoostAmplifier(new Object[0]);
            }
            state = data.getEffectProcessor(new Object[0]).hasLevitation(new Object[0]) ? 1 : 0;
        }

        if (key > 0L && check != null) {
            if (state != 0) {
                maxAirTicks += data.getEffectProcessor(new Object[0]).getLevitationAmplifier(new Object[0]);
            }
            state = airTicks;
        }

        int invalid;
        limit:
        {
            // For positive keys, invalid is 1 only if airTicks exceed maxAirTicks, the prediction
            // miss is above 1e-08, and airTicks exceed 6. For example, airTicks 9 against a limit
            // of 8 with a miss of 0.0784 is invalid.
            if (key > 0L && check != null) {
                if (state <= maxAirTicks) {
                    invalid = 0;
                    break limit;
                }
                state = predictionDifference > 1e-08 ? 1 : predictionDifference == 1e-08 ? 0 : -1;
                if (state <= 0) {
                    invalid = 0;
                    break limit;
                }
                state = airTicks;
            }
            if (check == null) {
                invalid = state;
                break limit;
            }
            invalid = state <= 6 ? 0 : 1;
        }

        // Any listed exemption skips flagging; the position tests below run only when none of
        // these matched.
        int exempt = isExempt(new Object[]{exemptKey, new ExemptType[]{
                ExemptType.SHULKER_BOX,
                ExemptType.WEB,
                ExemptType.BOAT,
                ExemptType.ILLEGAL_BLOCK,
                ExemptType.SLEEPING,
                ExemptType.SLOW_FALLING,
                ExemptType.SHULKER,
                ExemptType.TRAPDOOR,
                ExemptType.FISHING_ROD,
                ExemptType.LILY_PAD,
                ExemptType.SPECTATOR,
                ExemptType.HONEY,
                ExemptType.CHORUS_FRUIT,
                ExemptType.BED,
                ExemptType.CHAIN,
                ExemptType.WORLD_CHANGE,
                ExemptType.CANCELLED_PLACE,
                ExemptType.GLIDING,
                ExemptType.ELYTRA,
                ExemptType.LAGGED_NEAR_GROUND_MODERN,
                ExemptType.EMPTIED_BUCKET,
                ExemptType.DEAD,
                ExemptType.CANCELLED_BREAK,
                ExemptType.FENCE,
                ExemptType.LAGGED_NEAR_GROUND,
                ExemptType.BLOCK_PLACE_FAST,
                ExemptType.GLASS_PANE,
                ExemptType.NOT_MOVING
        }}) ? 1 : 0;

        if (check != null && exempt == 0) {
            exempt = data.getPositionProcessor(new Object[0]).isInLiquid(new Object[0])
                    || data.getPositionProcessor(new Object[0]).isNearClimbable(new Object[0])
                    || data.getPositionProcessor(new Object[0]).isNearSlime(new Object[0])
                    || data.getPositionProcessor(new Object[0]).isNearBubbleColumn(new Object[0])
                    || data.getPositionProcessor(new Object[0]).isNearScaffolding(new Object[0])
                    || data.getPositionProcessor(new Object[0]).isNearPowderSnow(new Object[0])
                    || data.getPositionProcessor(new Object[0]).isNearKelp(new Object[0])
                    || data.getPositionProcessor(new Object[0]).isNearSeagrass(new Object[0])
                    || data.getPositionProcessor(new Object[0]).isNearBerryBush(new Object[0])
                    || data.getPositionProcessor(new Object[0]).isNearVine(new Object[0])
                    || data.getPositionProcessor(new Object[0]).isNearWall(new Object[0])
                    || data.getPositionProcessor(new Object[0]).isNearStairs(new Object[0])
                    || data.getPositionProcessor(new Object[0]).isNearSlab(new Object[0])
                    || data.getPositionProcessor(new Object[0]).isNearAnvil(new Object[0])
                    || data.getPositionProcessor(new Object[0]).isNearSnow(new Object[0])
                    || data.getPositionProcessor(new Object[0]).isInUnloadedChunk(new Object[0]) ? 1 : 0;
        }

        final int effectTicks = data.getEffectProcessor(new Object[0]).getEffectTicks(new Object[0]);
        final int velocityTicks = data.getVelocityProcessor(new Object[0]).getVelocityTicks(new Object[0]);

        // For non-negative keys, valid movement, exempt movement and recent velocity each lower
        // the buffer and return, so clean ticks drain what earlier violations added.
        state = invalid;
        if (key >= 0L && check != null) {
            if (state == 0) {
                decreaseBuffer(new Object[0]);
                return;
            }
            state = exempt;
        }

        if (key >= 0L && check != null) {
            if (state != 0) {
                decreaseBuffer(new Object[0]);
                return;
            }
            state = recentVelocity;
        }

        Object[] failArgs;
        build:
        {
            if (check != null) {
                if (state != 0) {
                    decreaseBuffer(new Object[0]);
                    return;
                }
                if (key <= 0L) {
                    // For non-positive keys, fail receives the check array itself instead of a
                    // debug message.
                    failArgs = check;
                    break build;
                }
                // Each invalid tick raises the buffer, and fail runs only once the buffer is
                // strictly above maxBuffer; at or below that, the method returns after the
                // increase.
                final double buffer = increaseBuffer(new Object[0]);
                final double maximum = maxBuffer;
                state = buffer > maximum ? 1 : buffer == maximum ? 0 : -1;
            }

            if (state <= 0) {
                return;
            }

            // The fragments, taken in index order 2, 4, 0, 1, 5, 3, are interleaved with deltaY,
            // predictionDifference, airTicks, ping, effectTicks and velocityTicks.
            final String debug = DEBUG_PARTS[2] + deltaY + DEBUG_PARTS[4] + predictionDifference +
                    DEBUG_PARTS[0] + airTicks + DEBUG_PARTS[1] + ping + DEBUG_PARTS[5] +
                    effectTicks + DEBUG_PARTS[3] + velocityTicks;
            failArgs = new Object[]{debug, failKey};
        }

        fail(failArgs);
        // The buffer is lowered right after failing only when the check array is null and the key
        // is non-negative.
        if (key >= 0L && check == null) {
            decreaseBuffer(new Object[0]);
        }
    }

    @Override
    public void handleEvent(final Object... object) {
        // Bukkit events are unpacked in the same key-then-event order but otherwise ignored.
        final long key = (long)object[0];
        Event event = (Event) object[1];
    }
}
