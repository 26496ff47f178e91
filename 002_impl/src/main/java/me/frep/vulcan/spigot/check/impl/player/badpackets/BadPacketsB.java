/*
 * Counts consecutive flying packets that carry no position change and reports once the run passes
 * twenty, unless the player is exempt by server or client version. handlePacket keeps this count
 * in flyingStreak, which persists across calls for the same PlayerData. A flying packet with a
 * position change, riding a vehicle, or a steer-vehicle packet resets the count. When
 * BadPacketsFlag is not set, the check only clears the count on flying packets and reports
 * nothing.
 */
package me.frep.vulcan.spigot.check.impl.player.badpackets;

import com.github.retrooper.packetevents.event.PacketEvent;
import com.github.retrooper.packetevents.wrapper.play.client.WrapperPlayClientPlayerFlying;

import me.frep.vulcan.spigot.ExemptType;
import me.frep.vulcan.spigot.PlayerData;
import me.frep.vulcan.spigot.check.AbstractCheck;
import me.frep.vulcan.spigot.check.api.CheckInfo;

import org.bukkit.event.Event;

@CheckInfo(name = "Bad Packets", type = 'B', complexType = "Sequence", description = "More than 20 flying packets in a row.")
public class BadPacketsB extends AbstractCheck {

    /**
     * Length of the current run of stationary flying packets; the branches below reset it to zero
     * or one.
     */
    private int flyingStreak;

    public BadPacketsB(final PlayerData data) {
        super(data);
    }

    @Override
    public void handlePacket(final Object... args) {
        final long key = (long) args[0];
        final PacketEvent packetEvent = (PacketEvent) args[1];

        final long failKey = key ^ 0x324fdfd882feL;
        final long flyingKey = key ^ 0x3c13277d7aa3L;
        final long resetKey = key ^ 0x46fbebd990dL;
        final long exemptKey = key ^ 0x2921a9cf7b54L;

        final boolean enabled = BadPacketsFlag.isSet();

        final boolean flyingPacket = isFlying(new Object[]{flyingKey, packetEvent});

        if (!enabled) {
            if (flyingPacket) flyingStreak = 0;
            return;
        }

        if (flyingPacket) {
            final WrapperPlayClientPlayerFlying flying = data.getFlyingWrapper(new Object[0]);

            //Only flying packets without a position change count towards the streak.
            if (key < 0L || flying.hasPositionChanged()) {
                flyingStreak = 0;
                return;
            }

            // The null check runs first so that a missing player is not dereferenced; a player
            // inside a vehicle sends no counted packets, and the run restarts at zero.
            if (data.getPlayer(new Object[0]) != null && data.getPlayer(new Object[0]).isInsideVehicle()) {
                flyingStreak = 0;
                return;
            }

            final boolean exempt = isExempt(new Object[]{exemptKey,
                    new ExemptType[]{ExemptType.SERVER_VERSION, ExemptType.CLIENT_VERSION}});

            // Pre-increment makes the twenty-first stationary packet in a row the first to fail: a
            // count of 20 becomes 21, and 21 > 20.
            final int streak = ++flyingStreak;

            // The alert text carries the current streak count after the prefix.
            if (key > 0L && streak > 20 && !exempt) fail(new Object[]{alertPrefix + flyingStreak, failKey});
            // With a positive key every counted flying packet returns here, so only non-flying
            // packets reach the steer-vehicle reset below.
            if (key > 0L || streak > 20 && exempt) return;
        }

        // With a non-positive key the count restarts at one and the steer-vehicle test is skipped.
        if (key <= 0L) {
            flyingStreak = 1;
            return;
        }

        // A steer-vehicle packet also ends the run.
        if (isSteerVehicle(new Object[]{resetKey, packetEvent})) flyingStreak = 0;
    }

    @Override
    public void handleEvent(final Object... args) {
        final long key = (long) args[0];
        final Event bukkitEvent = (Event) args[1];
    }

    private static final String alertPrefix = "";
}
