package pl.welletra.gildie.task;

import org.bukkit.Bukkit;

import pl.welletra.gildie.AfteroweGildie;

/**
 * Recounts the players' and guilds' ranking positions at once and then every minute.
 */
public class RankingTask implements Runnable {

    private final AfteroweGildie plugin;

    public RankingTask(AfteroweGildie plugin) {
        this.plugin = plugin;
        // Delay 0 counts at once. It runs asynchronously, so the rankings change off the main
        // thread.
        Bukkit.getScheduler().runTaskTimerAsynchronously(plugin, this, 0L, 1200L);
    }

    @Override
    public void run() {
        this.plugin.getUserManager().updateRanking();
        this.plugin.getGuildManager().updateRanking();
    }
}
