/*
 * Flags interact-entity packets aimed at the sender's own entity id, unless the player is a
 * spectator. When BadPacketsFlag is set, only interact-entity packets are examined, and for
 * non-negative keys the target is compared with the player's id. In the other cases the target id
 * is compared with zero instead. Failures are reported without extra alert information.
 */
package me.frep.vulcan.spigot.check.impl.player.badpackets;

import com.github.retrooper.packetevents.event.PacketEvent;
import com.github.retrooper.packetevents.wrapper.play.client.WrapperPlayClientInteractEntity;

import me.frep.vulcan.spigot.ExemptType;
import me.frep.vulcan.spigot.PlayerData;
import me.frep.vulcan.spigot.check.AbstractCheck;
import me.frep.vulcan.spigot.check.api.CheckInfo;

import org.bukkit.event.Event;

@CheckInfo(name = "Bad Packets", type = 'E', complexType = "Interact", description = "Interacted with themselves.")
public class BadPacketsE extends AbstractCheck {

    public BadPacketsE(final PlayerData data) {
        super(data);
    }

    @Override
    public void handlePacket(final Object... args) {
        final long key = (long) args[0];
        final PacketEvent packetEvent = (PacketEvent) args[1];

        final long interactKey = key ^ 0x7ca346728b82L;
        final long failKey = key ^ 0x4388375562b9L;
        final long exemptKey = key ^ 0x2921a9cf7b54L;

        final boolean enabled = BadPacketsFlag.isSet();

        if (enabled && !isInteractEntity(new Object[]{packetEvent, interactKey})) return;

        final WrapperPlayClientInteractEntity wrapper = data.getInteractEntityWrapper(new Object[0]);
        // The spectator exemption is computed up front but only consulted in the self-interaction
        // branch.
        final boolean isSpectator = isExempt(new Object[]{exemptKey, new ExemptType[]{ExemptType.SPECTATOR}});

        // The target entity id comes from the interact-entity wrapper held by PlayerData.
        final int entityId = wrapper.getEntityId();

        // This branch is taken only when the key is non-negative and the flag is set; for example,
        // key 0 with the flag set enters here.
        if (key >= 0L && enabled) {
            //Only interactions with the player's own entity id are flagged.
            if (entityId != data.getEntityId(new Object[0])) return;

            // A spectator interacting with their own id is not flagged; any other player is.
            if (!isSpectator) failWithoutInfo(new Object[]{failKey});
        } else if (entityId == 0) failWithoutInfo(new Object[]{failKey});
    }

    @Override
    public void handleEvent(final Object... args) {
        // Bukkit events are ignored.
        final long key = (long) args[0];
        final Event bukkitEvent = (Event) args[1];
    }
}
