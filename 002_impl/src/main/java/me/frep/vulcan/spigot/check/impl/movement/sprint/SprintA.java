/*
 * Flags a player who keeps a high speed and turns sharply while sprinting well after their last
 * attack, reported as an invalid sprint direction. handlePacket derives separate keys for failing,
 * packet-type and exemption calls from the key in args, reads speed, tick counters and yaw change
 * from the player's processors, and runs them through a chain of thresholds. A match adds to the
 * inherited buffer and fails only once that buffer passes maxBuffer, while a packet that does not
 * match, or comes from an exempt player, drains it. The static cache gates most of these branches.
 */
package me.frep.vulcan.spigot.check.impl.movement.sprint;

import com.github.retrooper.packetevents.event.PacketEvent;

import me.frep.vulcan.spigot.ExemptType;
import me.frep.vulcan.spigot.PlayerData;
import me.frep.vulcan.spigot.check.AbstractCheck;
import me.frep.vulcan.spigot.check.api.CheckInfo;

import org.bukkit.event.Event;

@CheckInfo(name = "Sprint", type = 'A', complexType = "Angle", description = "Invalid sprint direction.")
public class SprintA extends AbstractCheck {

    public SprintA(PlayerData data) {
        super(data);
    }

    @Override
    public void handlePacket(Object[] args) {
        // Callers pass the key at index 0 and the packet event at index 1.
        long key = (long) args[0];
        PacketEvent event = (PacketEvent) args[1];
    
        // Each inherited call gets its own key, made by XORing the incoming key with a fixed
        // constant.
        long failKey = key ^ 0x324fdfd882feL;
        long packetKey = key ^ 0x604acbef7f9bL;
        long exemptKey = key ^ 0x2921a9cf7b54L;
    
        String cached = getCache();
    
        boolean condition = isPosition(new Object[]{packetKey, event});
    
        // While the cache is null, only position packets from players who are not bypassing reach
        // the thresholds, and every other packet returns here.
        if (cached == null) {
            if (!condition) {
                return;
            }
            condition = isBypassing(new Object[0]);
        }
        if (condition) {
            return;
        }
    
        float speed = data.getMotionProcessor(new Object[0]).getSpeed(new Object[0]);
        int sinceSprintTicks = data.getPositionProcessor(new Object[0]).getSinceSprintTicks(new Object[0]);
        int sinceAttackTicks = data.getActionProcessor(new Object[0]).getSinceAttackTicks(new Object[0]);
        double yawChange = data.getPositionProcessor(new Object[0]).getYawChange(new Object[0]);
    
        int sprinting;
        // With a null cache and a positive key, sprinting ends as 1 only if the last attack is
        // more than 10 ticks old, speed is above 1.5, sinceSprintTicks is above 6 and yaw change
        // is above 0.25. For example, 20 ticks, 1.6, 8 ticks and 0.3 give 1, while a yaw change of
        // exactly 0.25 compares to 0 and gives 0.
        check: {
            sprinting = sinceAttackTicks;
            if (key >= 0L && cached == null) {
                if (sprinting <= 10) {
                    sprinting = 0;
                    break check;
                }
                // The comparison is stored as 1, 0 or -1 so that the next stage can test it with
                // <= 0, which means a speed of exactly 1.5 does not pass.
                sprinting = speed > 1.5 ? 1 : speed == 1.5 ? 0 : -1;
            }
            if (key > 0L && cached == null) {
                if (sprinting <= 0) {
                    sprinting = 0;
                    break check;
                }
                sprinting = sinceSprintTicks;
            }
            if (key >= 0L && cached == null) {
                if (sprinting <= 6) {
                    sprinting = 0;
                    break check;
                }
                sprinting = yawChange > 0.25D ? 1 : yawChange == 0.25D ? 0 : -1;
            }
            if (cached == null) {
                sprinting = sprinting > 0 ? 1 : 0;
            }
        }
    
        // Exemptions such as teleport, riptide, liquid and ice become 1 so that they can feed the
        // same integer state as the threshold result.
        int preventFalsePositive = isExempt(new Object[]{exemptKey, new ExemptType[]{
                ExemptType.RIPTIDE,
                ExemptType.TELEPORT,
                ExemptType.WORLD_CHANGE,
                ExemptType.JOINED,
                ExemptType.SERVER_POSITION,
                ExemptType.SWIMMING,
                ExemptType.LIQUID,
                ExemptType.ICE,
                ExemptType.SWIMMING,
                ExemptType.SERVER_POSITION
        }}) ? 1 : 0;
    
        int state = sprinting;
        // A packet that did not match lowers the buffer and stops, and so does one from an exempt
        // player, which lets earlier violations decay.
        if (key >= 0L && cached == null) {
            if (state == 0) {
                decreaseBuffer(new Object[0]);
                return;
            }
            state = preventFalsePositive;
        }
        if (cached == null && state != 0) {
            decreaseBuffer(new Object[0]);
            return;
        }
    
        String debugInfo;
        if (cached == null && key <= 0L) {
            debugInfo = cached;
        } else {
            if (cached == null) {
                // A match raises the buffer, and the check fails only when the buffer is strictly
                // above maxBuffer; a buffer exactly equal to it gives 0 and returns without
                // failing.
                double buffer = increaseBuffer(new Object[0]);
                state = buffer > maxBuffer ? 1 : buffer == maxBuffer ? 0 : -1;
            }
            if (state <= 0) {
                return;
            }
            // The debug text joins the stored strings with the speed and the ticks since the last
            // attack.
            debugInfo =
                    strings[1] + speed +
                            strings[0] + sinceAttackTicks;
        }
    
        fail(new Object[]{debugInfo, failKey});
        if (key >= 0L && cached != null) {
            decreaseBuffer(new Object[0]);
        }
    }

    @Override
    public void handleEvent(Object[] args) {
        final long key = (long) args[0];
        Event event = (Event) args[1];
    }

    /**
     * Shared by every SprintA instance; it is set to null when the class initialises, and
     * handlePacket reads it once per packet.
     */
    private static String cache;

    public static void setCache(String value) {
        cache = value;
    }

    public static String getCache() {
        return cache;
    }

    private static final String[] strings;

    static {
        // Strings are rebuilt from encoded in chunks, where the first chunk is 7 characters long
        // and each later chunk's length is read from the character just after the previous chunk.
        String[] decoded = new String[2];
        int count = 0;
        String encoded = "";
        int encodedLength = encoded.length();
        int chunkLength = 7;

        setCache(null);

        int index = -1;
        while (encodedLength > 0) {
            index++;
            char[] chars = encoded.substring(index, index + chunkLength).toCharArray();
            int position = 0;
            // each character is XORed with 118 and a key chosen by its position
            do {
                int key;
                switch (position % 7) {
                    case 0:
                        key = 72;
                        break;
                    case 1:
                        key = 89;
                        break;
                    case 2:
                        key = 109;
                        break;
                    case 3:
                        key = 95;
                        break;
                    case 4:
                        key = 111;
                        break;
                    case 5:
                        key = 89;
                        break;
                    default:
                        key = 29;
                }
                chars[position] = (char) (chars[position] ^ (118 ^ key));
                position++;
            } while (position < chars.length);
            decoded[count++] = new String(chars).intern();
            if ((index += chunkLength) >= encodedLength) {
                break;
            }
            chunkLength = encoded.charAt(index);
        }
        strings = decoded;
    }

}
