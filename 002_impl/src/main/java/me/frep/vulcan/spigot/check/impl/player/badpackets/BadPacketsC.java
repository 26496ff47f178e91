/*
 * Flags a player whose current pitch, as read from the rotation processor, has an absolute value
 * above 90. When BadPacketsFlag is set, only rotation packets are examined; otherwise every packet
 * triggers the test.
 */
package me.frep.vulcan.spigot.check.impl.player.badpackets;

import com.github.retrooper.packetevents.event.PacketEvent;

import me.frep.vulcan.spigot.PlayerData;
import me.frep.vulcan.spigot.check.AbstractCheck;
import me.frep.vulcan.spigot.check.api.CheckInfo;

import org.bukkit.event.Event;

@CheckInfo(name = "Bad Packets", type = 'C', complexType = "Pitch", description = "Impossible pitch.")
public class BadPacketsC extends AbstractCheck {

    public BadPacketsC(final PlayerData data) {
        super(data);
    }

    @Override
    public void handlePacket(final Object... args) {
        final long key = (long) args[0];
        final PacketEvent packetEvent = (PacketEvent) args[1];

        final long failKey = key ^ 0x324fdfd882feL;
        final long rotationKey = key ^ 0x7338241988d5L;

        if (BadPacketsFlag.isSet() && !isRotation(new Object[]{rotationKey, packetEvent})) return;

        // The pitch is read from PlayerData's rotation processor, not decoded from packetEvent
        // here.
        final float pitch = data.getRotationProcessor(new Object[0]).getPitch(new Object[0]);

        // Exactly 90 or -90 passes, while 90.5 or -91 fails. A failure needs a positive key, and
        // the alert carries the pitch value.
        if (key > 0 && Math.abs(pitch) > 90) fail(new Object[]{alertPrefix + pitch, failKey});
    }

    @Override
    public void handleEvent(final Object... args) {
        // Bukkit events are ignored; only packets are checked.
        final long key = (long) args[0];
        final Event bukkitEvent = (Event) args[1];
    }

    private static final String alertPrefix = "";
}
