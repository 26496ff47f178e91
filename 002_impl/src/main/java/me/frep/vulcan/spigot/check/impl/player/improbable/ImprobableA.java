/*
 * Flags a player whose combined combat violation count exceeds
 * Config.IMPROBABLE_COMBAT_VIOLATIONS. handlePacket takes a long key and a PacketEvent, keeps only
 * entity-interaction attack packets, reads the combat total from PlayerData and calls fail with
 * messagePrefix followed by that total. lastFlag enforces a one-minute gap between flags. A
 * non-null result from ImprobableF.getFlags() turns on both the packet filtering and the threshold
 * test.
 */
package me.frep.vulcan.spigot.check.impl.player.improbable;

import com.github.retrooper.packetevents.event.PacketEvent;
import com.github.retrooper.packetevents.wrapper.play.client.WrapperPlayClientInteractEntity;

import me.frep.vulcan.spigot.Config;
import me.frep.vulcan.spigot.PlayerData;
import me.frep.vulcan.spigot.check.AbstractCheck;
import me.frep.vulcan.spigot.check.api.CheckInfo;

import org.bukkit.event.Event;

@CheckInfo(name = "Improbable", type = 'A', complexType = "Combat", description = "Too many combined combat violations.")
public class ImprobableA extends AbstractCheck {

    /**
     * Built once in the static block and placed in front of the violation count in every verbose
     * message.
     */
    private static final String messagePrefix;
    /**
     * Wall-clock millis of the last time handlePacket ran to its end. It starts at zero, so the
     * first flag is never held back by the cooldown.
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
                    mask = 84;
                    break;
                case 1:
                    mask = 121;
                    break;
                case 2:
                    mask = 116;
                    break;
                case 3:
                    mask = 10;
                    break;
                case 4:
                    mask = 88;
                    break;
                case 5:
                    mask = 113;
                    break;
                default:
                    mask = 25;
                    break;
            }
            chars[index] ^= 75 ^ mask;
            index++;
        }
        messagePrefix = new String(chars).intern();
    }

    public ImprobableA(final PlayerData data) {
        super(data);
    }

    @Override
    public void handlePacket(Object[] args) {
        // args[0] is the long key and args[1] the PacketEvent; a different layout throws
        // ClassCastException here.
        final long key = (long) args[0];
        PacketEvent event = (PacketEvent) args[1];
        // Each callee gets its own key, derived by XOR from the incoming one: fail gets failKey
        // and isInteractEntity gets useEntityKey.
        long failKey = key ^ 0x324fdfd882feL;
        long useEntityKey = key ^ 0x7ca346728b82L;
        int[] flags = ImprobableF.getFlags();
        if (flags != null) {
            // When flags is non-null, every packet that is not an entity interaction stops here,
            // before the wrapper is read.
            if (!isInteractEntity(new Object[]{event, useEntityKey})) return;
        }

        // The wrapper is taken from PlayerData, not from the event.
        WrapperPlayClientInteractEntity wrapper = data.getInteractEntityWrapper(new Object[0]);

        // With a positive key, interactions other than ATTACK end here, so right-clicks on
        // entities never count.
        if (key > 0 && wrapper.getAction() != WrapperPlayClientInteractEntity.InteractAction.ATTACK)
            return;

        // at most one flag per minute
        int cooldown = Long.compare(System.currentTimeMillis() - lastFlag, 60 * 1000L);

        if (flags != null) {
            if (cooldown < 0 && key > 0) return;

            int totalCombinedViolations = data.getCombatViolations();

            // The test is strictly greater than. With a threshold of 20, a total of 20 returns and
            // 21 flags.
            if (totalCombinedViolations <= Config.IMPROBABLE_COMBAT_VIOLATIONS) return;

            String verbose = messagePrefix + totalCombinedViolations;
            fail(new Object[]{verbose, failKey});
        }
        // This is reached after a flag and also whenever flags is null, and in both cases it
        // restarts the one-minute window.
        lastFlag = System.currentTimeMillis();
    }

    @Override
    public void handleEvent(Object[] args) {
        ((Long) args[0]).longValue();
        Event event = (Event) args[1];
    }
}
