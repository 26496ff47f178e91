/*
 * Flags a held-item-slot packet sent while the action processor reports the player using an item,
 * unless exempt for client or server version, creative or spectator. handlePacket matches the
 * packet, reads the using-item state, checks exemptions and calls failWithoutInfo with no message.
 */
package me.frep.vulcan.spigot.check.impl.player.badpackets;

import com.github.retrooper.packetevents.event.PacketEvent;

import me.frep.vulcan.spigot.ExemptType;
import me.frep.vulcan.spigot.PlayerData;
import me.frep.vulcan.spigot.check.AbstractCheck;
import me.frep.vulcan.spigot.check.api.CheckInfo;

import org.bukkit.event.Event;

@CheckInfo(name = "Bad Packets", type = 'J', complexType = "Held Item Slot", description = "Sent HeldItemSlot while placing.")
public class BadPacketsJ extends AbstractCheck {

    public BadPacketsJ(PlayerData playerData) {
        super(playerData);
    }

    @Override
    public void handlePacket(Object... args) {
        final long key = (Long) args[0];
        final PacketEvent packet = (PacketEvent) args[1];
        final long packetKey = key ^ 0x7d828fe4bac8L;
        final long failKey = key ^ 0x4388375562b9L;
        final long exemptKey = key ^ 0x2921a9cf7b54L;
        final boolean flowEnabled = BadPacketsFlow.isEnabled();

        final boolean heldItemSlot = isHeldItemSlot(new Object[]{packet, packetKey});
        // Starts as the held-item-slot match; with flow enabled non-slot packets return first and
        // the value becomes isUsingItem.
        boolean useItem = heldItemSlot;

        if (flowEnabled) {
            if (!heldItemSlot) {
                return;
            }
            useItem = data.getActionProcessor(new Object[0]).isUsingItem(new Object[0]);
        }

        final boolean exempt = isExempt(new Object[]{exemptKey,
                new ExemptType[]{ExemptType.CLIENT_VERSION, ExemptType.SERVER_VERSION, ExemptType.CREATIVE,
                        ExemptType.SPECTATOR}});

        // With flow enabled, a slot packet while using an item and with no exemption fails; with
        // flow disabled the exemption result alone decides.
        final boolean invalid = flowEnabled ? !exempt && useItem : exempt;

        if (invalid) {
            failWithoutInfo(new Object[]{failKey});
        }
    }


    @Override
    public void handleEvent(Object... args) {
        final long key = (Long) args[0];
        final Event event = (Event) args[1];
    }
}
