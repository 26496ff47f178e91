/*
 * On the main thread every 1200 ticks, first 1200 ticks after creation, deletes each guild whose
 * validity check fails and broadcasts its name and tag to everyone.
 */
package pl.welletra.gildie.task;

import org.bukkit.Bukkit;

import pl.welletra.gildie.AfteroweGildie;
import pl.welletra.gildie.api.util.message.Formatter;
import pl.welletra.gildie.api.util.message.MessageUtil;
import pl.welletra.gildie.object.Guild;

/**
 * Every minute deletes the guilds whose validity has run out, announcing each.
 */
public class ValidityTask implements Runnable {

    private final AfteroweGildie plugin;

    public ValidityTask(AfteroweGildie plugin) {
        this.plugin = plugin;
        Bukkit.getScheduler().runTaskTimer(plugin, this, 1200L, 1200L);
    }

    @Override
    public void run() {
        for (Guild guild : this.plugin.getGuildManager().getGuilds().values()) {
            if (!guild.isValidity()) {
                // The broadcast is sent before deleteGuild, so the guild's name and tag are read
                // while it still exists.
                MessageUtil.sendBroadcastMessage(Formatter.of(config -> config.broadcastGuildExpire)
                        .with("GUILD_NAME", guild.getName())
                        .with("GUILD_TAG", guild.getTag()));
                this.plugin.getGuildManager().deleteGuild(guild);
            }
        }
    }
}
