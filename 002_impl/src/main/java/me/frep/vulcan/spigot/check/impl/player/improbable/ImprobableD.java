/*
 * Flags a player whose combined autoclicker violation count exceeds
 * Config.IMPROBABLE_AUTOCLICKER_VIOLATIONS. It reacts only to packets isArmAnimation accepts and
 * skips players exempt under ExemptType.AUTOCLICKER. It reads the autoclicker total from
 * PlayerData and reports it through fail with messagePrefix. lastFlag enforces one flag per minute
 * and changes only when a flag is raised. A null ImprobableF.getFlags() bypasses the filtering,
 * the exemption and the cooldown.
 */
package me.frep.vulcan.spigot.check.impl.player.improbable;

import com.github.retrooper.packetevents.event.PacketEvent;

import me.frep.vulcan.spigot.Config;
import me.frep.vulcan.spigot.ExemptType;
import me.frep.vulcan.spigot.PlayerData;
import me.frep.vulcan.spigot.check.AbstractCheck;
import me.frep.vulcan.spigot.check.api.CheckInfo;

import org.bukkit.event.Event;

@CheckInfo(name = "Improbable", type = 'D', complexType = "Auto Clicker", description = "Too many combined autoclicker violations.")
public class ImprobableD extends AbstractCheck {

    /**
     * Built once in the static block; the autoclicker count is appended to it for the verbose
     * text.
     */
    private static final String messagePrefix;
    /**
     * Millis of the last flag. The cooldown compares the current time against it.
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
                    mask = 14;
                    break;
                case 1:
                    mask = 92;
                    break;
                case 2:
                    mask = 88;
                    break;
                case 3:
                    mask = 84;
                    break;
                case 4:
                    mask = 78;
                    break;
                case 5:
                    mask = 22;
                    break;
                default:
                    mask = 83;
                    break;
            }
            chars[index] ^= 2 ^ mask;
            index++;
        }
        messagePrefix = new String(chars).intern();
    }

    public ImprobableD(final PlayerData data) {
        super(data);
    }

    @Override
    public void handlePacket(Object[] args) {
        final long key = (long) args[0];
        PacketEvent event = (PacketEvent) args[1];
        // Three XOR-derived keys go to fail, isArmAnimation and isExempt respectively.
        long failKey = key ^ 0x324fdfd882feL;
        long armAnimationKey = key ^ 0x3b5db11b59d3L;
        long exemptKey = key ^ 0x2921a9cf7b54L;
        int[] flags = ImprobableF.getFlags();
        boolean armAnimation = isArmAnimation(new Object[]{event, armAnimationKey});
        // This 0/1 value stays the count only when flags is null. Otherwise the PlayerData total
        // replaces it.
        int totalCombinedViolations = armAnimation ? 1 : 0;
        if (flags != null) {
            if (!armAnimation) return;

            // The exemption is checked after the packet filter, so only accepted packets reach it.
            // An exempt player never has the total read or compared.
            if (isExempt(new Object[]{exemptKey, new ExemptType[]{ExemptType.AUTOCLICKER}})) return;

            totalCombinedViolations = data.getAutoClickerViolations();
        }

        // at most one flag per minute
        int compared = Long.compare(System.currentTimeMillis() - lastFlag, 60 * 1000L);
        // Unlike the other checks, this one requires key to be strictly positive before the
        // cooldown and count replacement apply.
        if (key > 0 && flags != null) {
            if (compared < 0 && key >= 0) {
                return;
            }

            // compared now holds the autoclicker total, so the threshold test below compares a
            // count, not a time result.
            compared = totalCombinedViolations;
        }

        // Example: with a threshold of 30, a total of 31 and the last flag 61 s ago, the check
        // fails and lastFlag becomes the current time.
        if (compared > Config.IMPROBABLE_AUTOCLICKER_VIOLATIONS) {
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
