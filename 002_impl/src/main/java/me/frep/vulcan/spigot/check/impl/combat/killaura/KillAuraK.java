/*
 * Flags attacks whose delays stay within a narrow band. handlePacket measures the milliseconds
 * since the previous counted attack and collects ten such delays. It then judges their spread
 * against the shared buffer before clearing the samples. Attacks exempted under FAST are skipped
 * entirely and do not update lastAttack.
 */
package me.frep.vulcan.spigot.check.impl.combat.killaura;

import com.github.retrooper.packetevents.event.PacketEvent;
import com.github.retrooper.packetevents.wrapper.play.client.WrapperPlayClientInteractEntity;
import com.google.common.collect.Lists;

import java.util.Collections;
import java.util.List;

import me.frep.vulcan.spigot.ExemptType;
import me.frep.vulcan.spigot.PlayerData;
import me.frep.vulcan.spigot.check.AbstractCheck;
import me.frep.vulcan.spigot.check.api.CheckInfo;

import org.bukkit.event.Event;

@CheckInfo(name = "Kill Aura", type = 'K', complexType = "Pattern", description = "Attack pattern.")
public class KillAuraK extends AbstractCheck {

    /**
     * Holds delays in milliseconds as Long values; it is raw-typed, so reads are cast back to
     * long.
     */
    private final List samples = Lists.newArrayList();
    /**
     * Starts at zero, so the first delay equals the current epoch time and the first batch's range
     * is large enough to lower the buffer rather than raise it.
     */
    private long lastAttack;

    public KillAuraK(final PlayerData data) {
        super(data);
    }

    @Override
    public void handlePacket(final Object[] objects) {
        final long key = (Long) objects[0];
        final PacketEvent event = (PacketEvent) objects[1];
        
        final long
            failKey = key ^ 0x324fdfd882feL,
                interactKey = key ^ 0x7ca346728b82L,
            exemptKey = key ^ 0x2921a9cf7b54L;
        
        if (!isInteractEntity(new Object[] { event, interactKey })) return;
        
        final WrapperPlayClientInteractEntity wrapper = data.getInteractEntityWrapper(new Object[] {});
        if ((wrapper.getAction() != WrapperPlayClientInteractEntity.InteractAction.ATTACK) || isExempt(new Object[] {exemptKey, new ExemptType[] { ExemptType.FAST }})) return;
        
        final long delay = System.currentTimeMillis() - this.lastAttack;
        this.samples.add(delay);
        if (this.samples.size() == 10) {
            // Sorting puts the smallest delay first and the largest last, so the range needs only
            // the two ends.
            Collections.sort(samples);
            // Spread between the slowest and the fastest of the last ten attack delays.
            final long range = (long) samples.get(samples.size() - 1) - (long) samples.get(0);
            // Example: delays of 100, 105 and so on up to 145 ms give a range of 45, under 50,
            // which raises the buffer; one delay of 160 among them makes the range 60 and lowers
            // it instead.
            if (range < 50L) {
                if (increaseBuffer(new Object[] {}) > maxBuffer) {
                    final String info = messagePrefix + range;
                    fail(new Object[]{info, failKey});
                }
            } else {
                decreaseBuffer(new Object[] {});
            }
            // Clearing after each judged batch means no delay is counted in two batches.
            this.samples.clear();
        }
        // Stamped after the check so the next delay measures from this attack; skipped attacks
        // leave the stamp unchanged.
        this.lastAttack = System.currentTimeMillis();
    }

    @Override
    public void handleEvent(final Object[] objects) {
        final long key = (Long) objects[0];
        final Event event = (Event) objects[1];
        
        // Ignored.
    }
    

    private static final String messagePrefix = "".intern();
}
