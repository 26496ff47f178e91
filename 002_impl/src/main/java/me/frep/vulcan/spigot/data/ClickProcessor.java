package me.frep.vulcan.spigot.data;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * The player's swings (arm animation packets): the time between the last two, and how many came in the last second.
 */
public class ClickProcessor {
    private final Deque<Long> swings = new ArrayDeque<>();
    private long lastSwing;
    private long delay;

    public void handleSwing(long now) {
        // On the first swing lastSwing is still 0, so the delay equals the timestamp itself.
        delay = now - lastSwing;
        lastSwing = now;
        swings.addLast(now);
        // The deque is never empty here because the swing was just added. Only swings up to 1000
        // ms old stay, so one exactly 1000 ms old still counts.
        while (now - swings.peekFirst() > 1000L) {
            swings.pollFirst();
        }
    }

    public long getDelay(Object... args) {
        return delay;
    }

    public double getCps(Object... args) {
        // The count of swings kept from the last second; there is no division by time.
        return swings.size();
    }
}
