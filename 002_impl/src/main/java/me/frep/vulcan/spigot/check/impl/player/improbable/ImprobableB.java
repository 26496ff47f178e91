/*
 * Flags a player whose combined movement violation count exceeds
 * Config.IMPROBABLE_MOVEMENT_VIOLATIONS. It is evaluated only on packets isFlying accepts. On a
 * flag it reports messagePrefix plus the count through fail and records the time in lastFlag,
 * allowing at most one flag per minute. Whether ImprobableF.getFlags() returns null decides if the
 * count comes from PlayerData and if the cooldown applies.
 */
package me.frep.vulcan.spigot.check.impl.player.improbable;

import com.github.retrooper.packetevents.event.PacketEvent;

import me.frep.vulcan.spigot.Config;
import me.frep.vulcan.spigot.PlayerData;
import me.frep.vulcan.spigot.check.AbstractCheck;
import me.frep.vulcan.spigot.check.api.CheckInfo;

import org.bukkit.event.Event;

@CheckInfo(name = "Improbable", type = 'B', complexType = "Movement", experimental = false, description = "Too many combined movement violations.")
public class ImprobableB extends AbstractCheck {

    /**
     * Built once in the static block and placed in front of the count in the verbose text.
     */
    private static final String messagePrefix;
    /**
     * Millis of the last flag. It is set only after fail, so a quiet period does not restart the
     * window.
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
                    mask = 42;
                    break;
                case 1:
                    mask = 29;
                    break;
                case 2:
                    mask = 29;
                    break;
                case 3:
                    mask = 63;
                    break;
                case 4:
                    mask = 66;
                    break;
                case 5:
                    mask = 90;
                    break;
                default:
                    mask = 79;
                    break;
            }
            chars[index] ^= 2 ^ mask;
            index++;
        }
        messagePrefix = new String(chars).intern();
    }

    public ImprobableB(final PlayerData data) {
        super(data);
    }

    @Override
    public void handlePacket(Object[] args) {
        final long key = (long) args[0];
        PacketEvent event = (PacketEvent) args[1];
        // XOR-derived keys: failKey goes to fail, and flyingKey goes to isFlying.
        long failKey = key ^ 0x324fdfd882feL;
        long flyingKey = key ^ 0x604acbef7f9bL;
        int[] flags = ImprobableF.getFlags();
        boolean flying = isFlying(new Object[]{flyingKey, event});
        // This 0/1 value stays the count only when flags is null. Otherwise it is replaced by the
        // movement total below.
        int totalCombinedViolations = flying ? 1 : 0;
        if (flags != null) {
            // With flags present, packets that isFlying rejects end here.
            if (!flying) return;

            totalCombinedViolations = data.getMovementViolations();
        }

        // at most one flag per minute
        int compared = Long.compare(System.currentTimeMillis() - lastFlag, 60 * 1000L);
        if (key >= 0 && flags != null) {
            // While inside the one-minute window, the check returns before any comparison.
            if (compared < 0 && key >= 0)
                return;

            // compared is reused: it held the -1/0/1 cooldown result and now holds the violation
            // count for the threshold test.
            compared = totalCombinedViolations;
        }

        // Example: with a threshold of 15, a count of 18 and the last flag 2 minutes ago, the
        // cooldown result 1 is replaced by 18, which is greater than 15, so the check fails.
        if (compared > Config.IMPROBABLE_MOVEMENT_VIOLATIONS) {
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
