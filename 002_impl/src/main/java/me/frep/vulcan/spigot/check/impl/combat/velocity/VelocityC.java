/*
 * Flags a player whose rise on the move that receives knockback falls short of the upward velocity
 * the server gave them. handlePacket acts only on flying packets while a velocity is being taken
 * with none still pending, away from climbables and outside blocks. It then compares deltaY with
 * velocityY and moves the inherited buffer up or down, failing once the buffer passes maxBuffer.
 */
package me.frep.vulcan.spigot.check.impl.combat.velocity;

import com.github.retrooper.packetevents.event.PacketEvent;

import me.frep.vulcan.spigot.ExemptType;
import me.frep.vulcan.spigot.PlayerData;
import me.frep.vulcan.spigot.check.AbstractCheck;
import me.frep.vulcan.spigot.check.api.CheckInfo;

import org.bukkit.event.Event;

@CheckInfo(name = "Velocity", type = 'C', complexType = "Ignored Vertical", description = "Vertical velocity modifications.")
public class VelocityC extends AbstractCheck {

    public VelocityC(PlayerData vulcan) {
        super(vulcan);
    }

    @Override
    public void handlePacket(Object[] objects) {
        long key = (Long) objects[0];
        PacketEvent event = (PacketEvent) objects[1];
        long flagKey = key ^ 0x324fdfd882feL;
        long packetKey = key ^ 0x3c13277d7aa3L;
        long exemptKey = key ^ 0x2921a9cf7b54L;

        if (isFlying(new Object[] {packetKey, event})) {
            // The move that takes the knockback rises by all of its vertical part.
            if (!playerData.getVelocityProcessor(new Object[0]).isTakingVelocity(new Object[0])
                    || !playerData.getVelocityProcessor(new Object[0]).getPendingVelocities(new Object[0]).isEmpty()
                    || playerData.getPositionProcessor(new Object[0]).isNearClimbable(new Object[0])
                    || playerData.getPositionProcessor(new Object[0]).isInsideBlock(new Object[0])) {
                return;
            }

            final double deltaY = playerData.getPositionProcessor(new Object[0]).getDeltaY(new Object[0]);
            final double velocityY = playerData.getVelocityProcessor(new Object[0]).getVelocityY(new Object[0]);
            // Upward velocity under 0.01 is skipped, which also keeps the division away from a
            // near-zero divisor.
            if (velocityY < 0.01) {
                return;
            }
            final double ratio = deltaY / velocityY;

            ExemptType[] exemptTypes = {ExemptType.COLLIDING_VERTICALLY, ExemptType.LIQUID, ExemptType.FROZEN, ExemptType.CHUNK,
                    ExemptType.FALL_DAMAGE, ExemptType.ENDER_PEARL, ExemptType.WEB, ExemptType.VOID, ExemptType.SLOW_FALLING,
                    ExemptType.PLACED_WEB, ExemptType.TRAPDOOR, ExemptType.SLIME, ExemptType.COMBO_MODE, ExemptType.FLIGHT,
                    ExemptType.NETHERITE_ARMOR, ExemptType.VEHICLE, ExemptType.MYTHIC_MOB, ExemptType.ELYTRA,
                    ExemptType.SWEET_BERRIES};
            // A ratio under 0.99 that no listed exemption covers raises the buffer: deltaY 0.2
            // against velocityY 0.4 gives 0.5, while a full rise of 0.4 against 0.4 gives 1.0 and
            // lowers it.
            if (ratio < 0.99 && !isExempt(new Object[] {exemptKey, exemptTypes})) {
                if (increaseBuffer(new Object[0]) > maxBuffer) {
                    // The failure detail is only the ratio as text.
                    fail(new Object[] {String.valueOf(ratio), flagKey});
                }
            } else {
                decreaseBuffer(new Object[0]);
            }
        }
    }

    /**
     * Only unpacks its arguments; nothing here reacts to server events.
     */
    @Override
    public void handleEvent(Object[] objects) {
        ((Long) objects[0]).longValue();
        Event event = (Event) objects[1];
    }
}
