/*
 * Flags a player whose action state shows sneaking when an interact-entity packet arrives, unless
 * exempt for server or client version, FAST, spectator or death. handlePacket matches the packet,
 * reads sneaking from the action processor, checks exemptions and calls failWithoutInfo with no
 * message.
 */
package me.frep.vulcan.spigot.check.impl.player.badpackets;

import com.github.retrooper.packetevents.event.PacketEvent;

import me.frep.vulcan.spigot.ExemptType;
import me.frep.vulcan.spigot.PlayerData;
import me.frep.vulcan.spigot.check.AbstractCheck;
import me.frep.vulcan.spigot.check.api.CheckInfo;

import org.bukkit.event.Event;

@CheckInfo(name = "Bad Packets", type = 'I', complexType = "Entity Action", description = "Sent EntityAction while attacking.")
public class BadPacketsI extends AbstractCheck {

    public BadPacketsI(PlayerData playerData) {
        super(playerData);
    }

    @Override
    public void handlePacket(Object... args) {
        final long key = (Long) args[0];
        final PacketEvent packet = (PacketEvent) args[1];
        final long interactKey = key ^ 0x7ca346728b82L;
        final long failKey = key ^ 0x4388375562b9L;
        final long exemptKey = key ^ 0x2921a9cf7b54L;
        final boolean flowDisabled = BadPacketsFlow.isDisabled();

        final boolean interactEntity = isInteractEntity(new Object[]{packet, interactKey});
        // Starts as the interact-entity result and is replaced by the action processor's sneaking
        // state only when flow is enabled.
        boolean sneaking = interactEntity;

        if (!flowDisabled) {
            if (!interactEntity) {
                return;
            }
            sneaking = data.getActionProcessor(new Object[0]).isSneaking(new Object[0]);
        }

        final boolean exempt = isExempt(new Object[]{exemptKey,
                new ExemptType[]{ExemptType.SERVER_VERSION, ExemptType.CLIENT_VERSION, ExemptType.FAST,
                        ExemptType.SPECTATOR, ExemptType.DEATH}});

        // With flow disabled the result is the negated interact-entity match and exemptions are
        // ignored; otherwise sneaking must hold and no exemption apply.
        final boolean invalid = flowDisabled ? !sneaking : sneaking && !exempt;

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
