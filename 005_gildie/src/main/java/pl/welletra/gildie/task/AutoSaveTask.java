package pl.welletra.gildie.task;

import org.bukkit.Bukkit;

import pl.welletra.gildie.AfteroweGildie;

/**
 * Saves changed guilds and users to storage on a timer.
 */
public class AutoSaveTask implements Runnable {

    private final AfteroweGildie plugin;

    public AutoSaveTask(AfteroweGildie plugin) {
        this.plugin = plugin;
        // 36000 ticks is 30 minutes at 20 ticks per second, used for both the first delay and the period.
        Bukkit.getScheduler().runTaskTimerAsynchronously(plugin, this, 36000L, 36000L);
    }

    @Override
    public void run() {
        // Runs off the main thread, so saveAll must not use Bukkit calls that need the main
        // thread.
        this.plugin.getStorage().saveAll();
    }
}
