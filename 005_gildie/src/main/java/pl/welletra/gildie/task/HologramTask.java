/*
 * Every 1200 ticks, first 1200 ticks after creation and on the main thread, refreshes the hologram
 * of each guild whose region has one.
 */
package pl.welletra.gildie.task;

import org.bukkit.Bukkit;

import pl.welletra.gildie.AfteroweGildie;
import pl.welletra.gildie.object.Guild;

/**
 * Every minute refreshes the guilds' holograms, so their lines follow the guilds' data.
 */
public class HologramTask implements Runnable {

    private final AfteroweGildie plugin;

    public HologramTask(AfteroweGildie plugin) {
        this.plugin = plugin;
        Bukkit.getScheduler().runTaskTimer(plugin, this, 1200L, 1200L);
    }

    @Override
    public void run() {
        for (Guild guild : this.plugin.getGuildManager().getGuilds().values()) {
            // A guild whose region has no hologram is skipped.
            if (guild.getRegion().getGuildHologram() != null) {
                guild.getRegion().getGuildHologram().updateHologram();
            }
        }
    }
}
