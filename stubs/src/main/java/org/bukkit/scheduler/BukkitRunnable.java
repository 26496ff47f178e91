// Stand-in for the Bukkit API's BukkitRunnable (org.bukkit.scheduler.BukkitRunnable): a task that can cancel itself.
package org.bukkit.scheduler;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

public abstract class BukkitRunnable implements Runnable {
    private BukkitTask task;

    public BukkitTask runTaskTimer(Plugin plugin, long delay, long period) {
        task = Bukkit.getScheduler().runTaskTimer(plugin, this, delay, period);
        return task;
    }

    public void cancel() {
        // Unscheduled, this throws NullPointerException here, unlike Bukkit, which throws
        // IllegalStateException.
        task.cancel();
    }
}
