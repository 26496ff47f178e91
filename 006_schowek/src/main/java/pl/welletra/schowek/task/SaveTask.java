/*
 * Every 36000 ticks, which is 30 minutes at 20 ticks per second, writes changed users to storage
 * off the main thread, scheduling itself at construction.
 */
package pl.welletra.schowek.task;

import org.bukkit.Bukkit;

import pl.welletra.schowek.AfterowySchowek;

public class SaveTask implements Runnable {

    private final AfterowySchowek plugin;

    public SaveTask(AfterowySchowek plugin) {
        Bukkit.getScheduler().runTaskTimerAsynchronously(plugin, this, 36000L, 36000L);
        this.plugin = plugin;
    }

    @Override
    public void run() {
        this.plugin.getStorage().save();
    }
}
