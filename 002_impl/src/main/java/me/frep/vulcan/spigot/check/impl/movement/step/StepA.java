/*
 * Flags a player on the ground whose height change in one position update is greater than the
 * allowed step height. handlePacket takes the key and the packet event, derives a key for each
 * call, filters for position packets from players who are not bypassing, and compares the position
 * processor's height difference with a limit. That limit is fixed for older clients and read from
 * the action processor otherwise. A move over the limit fails at once, with no buffer, unless one
 * of the listed exemptions applies. The string array shared through StepC decides which of these
 * branches run.
 */
package me.frep.vulcan.spigot.check.impl.movement.step;

import com.github.retrooper.packetevents.event.PacketEvent;
import com.github.retrooper.packetevents.protocol.player.ClientVersion;

import me.frep.vulcan.spigot.ExemptType;
import me.frep.vulcan.spigot.PlayerData;
import me.frep.vulcan.spigot.check.AbstractCheck;
import me.frep.vulcan.spigot.check.api.CheckInfo;

import org.bukkit.event.Event;

@CheckInfo(name = "Step", type = 'A', complexType = "Vanilla", description = "Invalid Step height.")
public class StepA extends AbstractCheck {

    public StepA(PlayerData data) {
        super(data);
    }

    @Override
    public void handlePacket(Object[] objects) {
        final long key = (long) objects[0];
        PacketEvent event = (PacketEvent) objects[1];

        long failKey = key ^ 0x324fdfd882feL;
        long packetKey = key ^ 0x604acbef7f9bL;
        long exemptKey = key ^ 0x2921a9cf7b54L;

        // Read once per packet; while it is null, the packet and bypass filters and the
        // fixed-limit path below all apply.
        String[] strings = StepC.getCachedStrings();

        boolean condition = isPosition(new Object[]{packetKey, event});

        if (strings == null) {
            if (!condition) {
                return;
            }
            condition = isBypassing(new Object[0]);
        }
        if (condition) {
            return;
        }

        final double heightDifference = data.getPositionProcessor(new Object[0]).getHeightDifference(new Object[0]);
        final boolean onGround = data.getPositionProcessor(new Object[0]).isOnGround(new Object[0]);


        // Situations such as teleports, vehicles, pistons, shulker boxes, beds and block breaking
        // turn into 1, which stops the fail below.
        final int preventFalsePositive = isExempt(new Object[]{exemptKey, new ExemptType[]{
                ExemptType.JOINED,
                ExemptType.TELEPORT,
                ExemptType.SHULKER_BOX,
                ExemptType.SPECTATOR,
                ExemptType.WORLD_CHANGE,
                ExemptType.RIPTIDE,
                ExemptType.BOAT,
                ExemptType.VEHICLE,
                ExemptType.PISTON,
                ExemptType.SHULKER,
                ExemptType.ENDER_PEARL,
                ExemptType.SLEEPING,
                ExemptType.BED,
                ExemptType.BLOCK_BREAK
        }}) ? 1 : 0;
        int exceedsMaxStepHeight;

        check: {
            if (onGround) {
                double maxStepHeight;

                // Clients older than 1.21.2 use a fixed limit, the float 0.6 widened to double,
                // and all other cases ask the action processor for the step height.
                if (key >= 0L && strings == null
                        && !data.getClientVersion(new Object[0]).isNewerThanOrEquals(ClientVersion.V_1_21_2)) {
                    maxStepHeight = 0.6000000238418579D;
                } else {
                    Object[] stepArgs = key < 0L ? strings : new Object[0];
                    maxStepHeight = data.getActionProcessor(stepArgs).getStepHeight(new Object[0]);
                }

                // With onGround true and the 0.6 limit, a height difference of 1.0 gives 1 and
                // goes on to the exemption test, while 0.5 or exactly the limit gives -1 or 0 and
                // ends as 0.
                exceedsMaxStepHeight = heightDifference > maxStepHeight ? 1
                        : heightDifference == maxStepHeight ? 0 : -1;
                if (strings != null) {
                    break check;
                }
                if (exceedsMaxStepHeight > 0) {
                    exceedsMaxStepHeight = 1;
                    break check;
                }
            }
            // Moves that are not on the ground always end as 0, since the step limit is only
            // tested while onGround is true.
            exceedsMaxStepHeight = 0;
        }

        int state = exceedsMaxStepHeight;
        // A move that does not exceed the limit returns here; one that does carries on with state
        // set to the exemption flag, so 0 now means not exempt.
        if (key >= 0L && strings == null) {
            if (state == 0) {
                return;
            }
            state = preventFalsePositive;
        }

        // There is no buffer, so a single exceeding move that is not exempt is enough to fail.
        if (state == 0) {
            String debugInfo =
                    prefix
                            + heightDifference;

            fail(new Object[]{debugInfo, failKey});
        }
    }

    @Override
    public void handleEvent(Object[] objects) {
        final long key = (long) objects[0];
        Event event = (Event) objects[1];
    }

    /**
     * Built once at class load and put in front of the height difference in every fail message.
     */
    private static final String prefix;

    static {
        char[] chars = "".toCharArray();
        int position = 0;
        // each character is XORed with 79 and a key chosen by its position
        while (position < chars.length) {
            int key;
            switch (position % 7) {
                case 0:
                    key = 85;
                    break;
                case 1:
                    key = 109;
                    break;
                case 2:
                    key = 2;
                    break;
                case 3:
                    key = 103;
                    break;
                case 4:
                    key = 66;
                    break;
                case 5:
                    key = 59;
                    break;
                default:
                    key = 84;
            }
            chars[position] = (char) (chars[position] ^ (79 ^ key));
            position++;
        }
        prefix = new String(chars).intern();
    }
}
