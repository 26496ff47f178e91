/*
 * Flags a player whose total violation count across all categories exceeds
 * Config.IMPROBABLE_TOTAL_VIOLATIONS. The test runs on packets isPosition accepts and reads
 * getTotalViolations from PlayerData. It calls fail with messagePrefix plus the total, and a
 * lastFlag timestamp allows at most one flag per minute. Whether ImprobableF.getFlags() returns
 * null decides if the PlayerData total and the cooldown are used.
 */
package me.frep.vulcan.spigot.check.impl.player.improbable;

import com.github.retrooper.packetevents.event.PacketEvent;

import me.frep.vulcan.spigot.Config;
import me.frep.vulcan.spigot.PlayerData;
import me.frep.vulcan.spigot.check.AbstractCheck;
import me.frep.vulcan.spigot.check.api.CheckInfo;

import org.bukkit.event.Event;

@CheckInfo(name = "Improbable", type = 'E', complexType = "Total", description = "Too many combined violations.")
public class ImprobableE extends AbstractCheck {

    /**
     * Built once in the static block and placed in front of the total in each verbose message.
     */
    private static final String messagePrefix;
    /**
     * Time of the last fail call in millis. Starting at zero means the first eligible packet
     * passes the cooldown.
     */
    private long lastFlag;

    static {
        // the prefix is stored xor-encoded and decoded once when the class loads
        char[] chars = "".toCharArray();
        int index = 0;
        while (index < chars.length) {
            int mask;
            switch (index % 7) {
                case 0:
                    mask = 56;
                    break;
                case 1:
                    mask = 107;
                    break;
                case 2:
                    mask = 33;
                    break;
                case 3:
                    mask = 110;
                    break;
                case 4:
                    mask = 66;
                    break;
                case 5:
                    mask = 113;
                    break;
                default:
                    mask = 26;
                    break;
            }
            chars[index] ^= 12 ^ mask;
            index++;
        }
        messagePrefix = new String(chars).intern();
    }

    public ImprobableE(final PlayerData data) {
        super(data);
    }

    @Override
    public void handlePacket(Object[] args) {
        final long key = (long) args[0];
        PacketEvent event = (PacketEvent) args[1];
        // failKey and positionKey are derived by XOR from the incoming key for fail and
        // isPosition.
        long failKey = key ^ 0x324fdfd882feL;
        long positionKey = key ^ 0x3c13277d7aa3L;
        int[] flags = ImprobableF.getFlags();
        boolean position = isPosition(new Object[]{positionKey, event});
        // This 0/1 value from the position test stays the count only when flags is null.
        int totalCombinedViolations = position ? 1 : 0;
        if (flags != null) {
            // With flags present, only packets that isPosition accepts go on to the total and the
            // cooldown.
            if (!position) return;

            totalCombinedViolations = data.getTotalViolations();
        }

        // at most one flag per minute
        int compared = Long.compare(System.currentTimeMillis() - lastFlag, 60 * 1000L);
        if (key >= 0 && flags != null) {
            // This returns while less than a minute has passed since the last flag.
            if (compared < 0 && key >= 0) {
                return;
            }

            // compared now holds the total violation count and is tested against the configured
            // limit.
            compared = totalCombinedViolations;
        }

        // Example: with a limit of 50, a total of 50 does not flag; 51 flags and restarts the
        // minute.
        if (compared > Config.IMPROBABLE_TOTAL_VIOLATIONS) {
            String verbose = messagePrefix + totalCombinedViolations;
            fail(new Object[]{verbose, failKey});
            lastFlag = System.currentTimeMillis();
        }
    }

    @Override
    public void handleEvent(Object[] args) {
        ((Long) args[0]).longValue();
        Event event = (Event) args[1];
    }

}
