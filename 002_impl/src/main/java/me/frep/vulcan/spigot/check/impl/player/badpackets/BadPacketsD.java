/*
 * Reports a player who sends an entity action to start elytra gliding while the action processor
 * says an inventory is open. With BadPacketsFlag set, only entity-action packets reach the test.
 * Both the action and the inventory state are read from PlayerData, through the wrapper and the
 * processor it returns.
 */
package me.frep.vulcan.spigot.check.impl.player.badpackets;

import com.github.retrooper.packetevents.event.PacketEvent;
import com.github.retrooper.packetevents.wrapper.play.client.WrapperPlayClientEntityAction;

import me.frep.vulcan.spigot.PlayerData;
import me.frep.vulcan.spigot.check.AbstractCheck;
import me.frep.vulcan.spigot.check.api.CheckInfo;

import org.bukkit.event.Event;

@CheckInfo(name = "Bad Packets", type = 'D', complexType = "Elytra", description = "Invalid Gliding packet.")
public class BadPacketsD extends AbstractCheck {

    public BadPacketsD(final PlayerData data) {
        super(data);
    }

    @Override
    public void handlePacket(final Object... args) {
        final long key = (long) args[0];
        final PacketEvent packetEvent = (PacketEvent) args[1];

        final long failKey = key ^ 0x324fdfd882feL;
        final long actionKey = key ^ 0x2d56228539aaL;

        if (BadPacketsFlag.isSet() && !isEntityAction(new Object[]{actionKey, packetEvent})) return;

        // The wrapper is read from PlayerData, not decoded from packetEvent here.
        final WrapperPlayClientEntityAction wrapper = data.getEntityActionWrapper(new Object[0]);
        final boolean hasInventoryOpen = data.getActionProcessor(new Object[0]).hasInventoryOpen(new Object[0]);

        // Both conditions must hold, so any other action, or a glide start with no inventory open,
        // passes. The alert detail is the boolean, which is always true at this point.
        if (wrapper.getAction() == WrapperPlayClientEntityAction.Action.START_FLYING_WITH_ELYTRA
                && hasInventoryOpen) fail(new Object[]{alertPrefix + hasInventoryOpen, failKey});
    }

    @Override
    public void handleEvent(final Object... args) {
        // Bukkit events are ignored.
        final long key = (long) args[0];
        final Event bukkitEvent = (Event) args[1];
    }

    private static final String alertPrefix = "";
}
