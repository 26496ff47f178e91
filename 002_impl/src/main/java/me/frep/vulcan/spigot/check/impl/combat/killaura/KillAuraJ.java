/*
 * Flags attacks whose timing, counted in movement packets, repeats too consistently while the
 * player clicks fast. handlePacket counts flying packets into ticks until an attack arrives. It
 * then compares that gap with the gap before the previous attack, which is kept in lastTicks.
 * Matching gaps add to repeats, and every 30 qualifying attacks are judged as one batch against
 * the shared buffer before both counters restart.
 */
package me.frep.vulcan.spigot.check.impl.combat.killaura;

import com.github.retrooper.packetevents.event.PacketEvent;
import com.github.retrooper.packetevents.wrapper.play.client.WrapperPlayClientInteractEntity;

import me.frep.vulcan.spigot.PlayerData;
import me.frep.vulcan.spigot.check.AbstractCheck;
import me.frep.vulcan.spigot.check.api.CheckInfo;

import org.bukkit.event.Event;

@CheckInfo(name = "Kill Aura", type = 'J', complexType = "Frequency", experimental = false, description = "Attack frequency.")
public class KillAuraJ extends AbstractCheck {

    /**
     * ticks and lastTicks are flying-packet counts between attacks, while attacks and repeats only
     * hold state within the current 30-attack batch.
     */
    private int ticks, lastTicks, attacks, repeats;

    public KillAuraJ(final PlayerData data) {
        super(data);
    }

    @Override
    public void handlePacket(final Object[] objects) {
        final long key = (Long) objects[0];
        final PacketEvent event = (PacketEvent) objects[1];
        
        final long
            failKey = key ^ 0x324fdfd882feL,
                interactKey = key ^ 0x7ca346728b82L,
            flyingKey = key ^ 0x3c13277d7aa3L;
        
        // Packets other than entity interactions only advance the tick counter, and only when they
        // are flying packets.
        if (!isInteractEntity(new Object[] { event, interactKey })) {
            if (isFlying(new Object[] { flyingKey, event })) ++this.ticks;
            return;
        }
        
        final WrapperPlayClientInteractEntity wrapper = data.getInteractEntityWrapper(new Object[] {});
        // Non-attack interactions return before the gap is reset, so they do not split the current
        // gap.
        if (wrapper.getAction() != WrapperPlayClientInteractEntity.InteractAction.ATTACK) return;
        
        // An attack qualifies only above 7.2 clicks per second and when both this gap and the
        // previous one are under four flying packets.
        final boolean fastClicking = data.getClickProcessor(new Object[] {}).getCps(new Object[] {}) > 7.20D
                && ticks < 4 && lastTicks < 4;
        
        if (fastClicking) {
            // Counts attacks that came after the same tick delay as the previous one.
            if (ticks == lastTicks) {
                ++this.repeats;
            }
            // Example: thirty qualifying attacks each two flying packets apart end the batch with
            // repeats at 29, or 30 if the gap before the batch was also two, which exceeds 28 and
            // raises the buffer.
            if (++this.attacks == 30) {
                if (repeats > 28) {
                    // A report is sent only once the buffer climbs past maxBuffer, so one
                    // consistent batch alone may not fail.
                    if (increaseBuffer(new Object[] {}) > maxBuffer) {
                        final String info = messagePrefix + repeats;
                        fail(new Object[]{info, failKey});
                    }
                } else {
                    decreaseBuffer(new Object[] {});
                }
                this.repeats = 0;
                this.attacks = 0;
            }
        }
        // Every attack, qualifying or not, stores its gap and restarts the count, so the next
        // attack is compared with this one.
        this.lastTicks = ticks;
        this.ticks = 0;
    }

    @Override
    public void handleEvent(final Object[] objects) {
        final long key = (Long) objects[0];
        final Event event = (Event) objects[1];
        
        // Ignored.
    }
    

    private static final String messagePrefix = "".intern();
}
