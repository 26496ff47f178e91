/*
 * Flags a player whose downward vertical movement strays far from the expected jump motion during
 * the first few airborne ticks. handlePacket runs its gates in order: only position packets
 * continue, then bypassing, lagging and fewer than 30 existing ticks each end the check, and air
 * ticks must be 1 to 4 with a motion offset of at most 0.1. The vertical delta is then compared
 * with MotionValues.JUMP_MOTION for the same air tick, and recent velocity, a recent action or any
 * listed exemption stops the check before fail is called. The static block fills lookupStrings,
 * which supplies the text around the reported values.
 */
package me.frep.vulcan.spigot.check.impl.movement.vclip;

import com.github.retrooper.packetevents.event.PacketEvent;

import me.frep.vulcan.spigot.ExemptType;
import me.frep.vulcan.spigot.MotionValues;
import me.frep.vulcan.spigot.PlayerData;
import me.frep.vulcan.spigot.check.AbstractCheck;
import me.frep.vulcan.spigot.check.api.CheckInfo;

import org.bukkit.event.Event;

@CheckInfo(name = "VClip", type = 'A', complexType = "Clip", description = "Large vertical movement.")
public class VClipA extends AbstractCheck {

    public VClipA(PlayerData data) {
        super(data);
    }

    @Override
    public void handlePacket(Object[] args) {
        final long key = (long) args[0];
        final PacketEvent event = (PacketEvent) args[1];
        // Each later call gets its own key, derived from the incoming key by XOR with a fixed
        // constant: failKey for fail, packetKey for isPosition and exemptKey for isExempt.
        final long failKey = key ^ 0x324FDFD882FEL;
        final long packetKey = key ^ 0x604ACBEF7F9BL;
        final long exemptKey = key ^ 0x2921A9CF7B54L;
        // Non-position packets end the check here, so the processor reads below happen only on
        // movement updates.
        if (!isPosition(new Object[]{packetKey, event})) {
            return;
        }
        if (isBypassing(new Object[0])) {
            return;
        }
        if (isLagging(new Object[0])) {
            return;
        }
        int ticks = playerData.getActionProcessor(new Object[0]).getTicksExisted(new Object[0]);
        if (ticks < 30) {
            return;
        }
        final int airTicks = playerData.getPositionProcessor(new Object[0]).getAirTicks(new Object[0]);
        final double deltaY = playerData.getPositionProcessor(new Object[0]).getDeltaY(new Object[0]);
        // Keeping airTicks between 1 and 4 means JUMP_MOTION is read only for one of the first
        // four airborne ticks.
        if (playerData.getActionProcessor(new Object[0]).getMotionOffset(new Object[0]) > .1D || airTicks >= 5 || airTicks <= 0) {
            return;
        }
        // The difference is the absolute distance from the expected motion; for example, with
        // deltaY at -0.9 and an expected value of 0.2, the difference is 1.1.
        final double difference = Math.abs(deltaY - MotionValues.JUMP_MOTION.get(airTicks));
        // Velocity within the last 50 ticks or an action within the last 20 ticks counts as recent
        // and suppresses the check, as does any exemption in the list below.
        final boolean recentVelocity = playerData.getVelocityProcessor(new Object[0]).getVelocityTicks(new Object[0]) < 50;
        final boolean recentAction = playerData.getActionProcessor(new Object[0]).getTicksSinceAction(new Object[0]) < 20;
        final boolean exempt = isExempt(new Object[]{exemptKey, new ExemptType[]{ExemptType.VELOCITY, ExemptType.JOINED, ExemptType.TELEPORT, ExemptType.LIQUID, ExemptType.CLIMBABLE
                , ExemptType.GLIDING, ExemptType.RIPTIDE, ExemptType.COLLIDING_VERTICALLY, ExemptType.HOPPER, ExemptType.SLIME, ExemptType.SCAFFOLDING, ExemptType.BOAT
                , ExemptType.TRAPDOOR, ExemptType.STAIRS, ExemptType.SHULKER, ExemptType.FLIGHT, ExemptType.CREATIVE, ExemptType.SLAB, ExemptType.ILLEGAL_BLOCK, ExemptType.TELEPORT
                , ExemptType.FENCE, ExemptType.JUMP_BOOST, ExemptType.HONEY, ExemptType.FISHING_ROD, ExemptType.WEB, ExemptType.FULLY_STUCK, ExemptType.SHULKER_BOX,
                ExemptType.ELYTRA, ExemptType.VEHICLE, ExemptType.BED, ExemptType.BLOCK_PLACE, ExemptType.SLEEPING, ExemptType.CANCELLED_BREAK, ExemptType.ANVIL
                , ExemptType.PISTON, ExemptType.TURTLE_EGG, ExemptType.DOOR, ExemptType.DEATH, ExemptType.PARTIALLY_STUCK, ExemptType.WALL, ExemptType.PLACED_WEB
                , ExemptType.ENDER_PEARL, ExemptType.LEVITATION, ExemptType.BUBBLE_COLUMN, ExemptType.FROZEN, ExemptType.BLOCK_BREAK, ExemptType.SWEET_BERRIES,
                ExemptType.EMPTIED_BUCKET, ExemptType.FARMLAND, ExemptType.LENIENT_SCAFFOLDING, ExemptType.ATTACK_DAMAGE, ExemptType.SEAGRASS, ExemptType.DRIPSTONE,
                ExemptType.WATERLOGGED, ExemptType.CHEST, ExemptType.SOUL_SAND, ExemptType.GLITCHED_BLOCKS_ABOVE, ExemptType.POWDER_SNOW}});
        if (recentVelocity || recentAction || exempt) {
            return;
        }
        // Only downward movement is flagged. With the numbers above, deltaY -0.9 and difference
        // 1.1 call fail, while deltaY -0.5 against 0.2 gives 0.7 and passes.
        if (deltaY < 0.0D && difference > 0.75D) {
            // The message puts entries of lookupStrings around deltaY and airTicks and is passed
            // to fail together with failKey.
            final String info = lookupStrings[1] + deltaY + lookupStrings[0] + airTicks;
            this.fail(new Object[]{info, failKey});
        }
        return;
    }

    @Override
    public void handleEvent(Object[] args) {
        // The key and event are unpacked but never used, so Bukkit events have no effect on this
        // check.
        final long key = (long) args[0];
        final Event event = (Event) args[1];
    }

    /**
     * The array is static and shared by every instance; the static block sets it to null before
     * filling lookupStrings.
     */
    private static int[] cachedArray;

    public static void setCachedArray(int[] cachedArray) {
        VClipA.cachedArray = cachedArray;
    }

    public static int[] getCachedArray() {
        return VClipA.cachedArray;
    }

    private static final String[] lookupStrings;

    static {
        String string = "";
        String[] strings = new String[2];
        // Text is read in chunks: the first chunk is 7 characters long, and each later chunk's
        // length is taken from the character just before it.
        int lastIndex = 0;
        int length = string.length();
        int n = 7;
        VClipA.setCachedArray(null);
        int nextIndex = -1;
        // after the first entry, each entry is preceded by a character holding its length
        while (length > 0) {
            char[] str = string.substring(++nextIndex, nextIndex + n).toCharArray();
            int len = str.length;
            int j = 0;
            do {
                int xorValue;
                switch (j % 7) {
                    case 0:
                        xorValue = 93;
                        break;
                    case 1:
                        xorValue = 123;
                        break;
                    case 2:
                        xorValue = 37;
                        break;
                    case 3:
                        xorValue = 76;
                        break;
                    case 4:
                        xorValue = 52;
                        break;
                    case 5:
                        xorValue = 32;
                        break;
                    default:
                        xorValue = 50;
                        break;
                }
                // Each character is XORed with 119 combined with a value picked by its position
                // mod 7, so the pattern repeats every seven characters.
                str[j] = (char) (str[j] ^ (119 ^ xorValue));
            } while (++j < len);
            strings[lastIndex++] = new String(str).intern();
            // Moves past the current chunk; if text remains, the character there sets the next
            // chunk's length, otherwise decoding stops.
            if ((nextIndex += n) < length) {
                n = string.charAt(nextIndex);
            } else {
                break;
            }
        }
        lookupStrings = strings;
    }
}
