/*
 * Counts mob kills toward a guild's KILL_MOBS missions. When a player kills a non-player entity,
 * each active KILL_MOBS mission of the killer's guild gains one step. A completed level advances
 * the mission and pays every guild member the level's reward money. Online members also get a
 * sound and a message. Kills by players without a guild do nothing.
 */
package pl.welletra.gildie.listener;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDeathEvent;

import pl.welletra.gildie.AfteroweGildie;
import pl.welletra.gildie.api.util.message.Formatter;
import pl.welletra.gildie.api.util.message.MessageUtil;
import pl.welletra.gildie.enums.MissionType;
import pl.welletra.gildie.util.SoundUtil;

public class EntityDeath implements Listener {

    private final AfteroweGildie plugin;

    public EntityDeath(AfteroweGildie plugin) {
        Bukkit.getPluginManager().registerEvents(this, plugin);
        this.plugin = plugin;
    }

    @EventHandler
    public void onEntityDeath(EntityDeathEvent event) {
        // getKiller is null when no player is credited with the kill; such deaths count for
        // nothing.
        if (event.getEntity().getKiller() == null) return;
        // Player deaths are excluded, so only mobs count toward the mission.
        if (event.getEntity() instanceof Player) return;

        Player player = event.getEntity().getKiller();
        plugin.getGuildManager().getGuild(player).ifPresent(guild -> {
            guild.getActiveMissionsProgress().stream()
                    .filter(progress -> progress.getMissionType() == MissionType.KILL_MOBS)
                    .forEach(progress -> {
                        progress.addAmount();
                        if (progress.isCompleteLevel()) {
                            progress.addMissionLevel();

                            guild.getMembers().stream()
                                    .map(Bukkit::getOfflinePlayer)
                                    .forEach(offlinePlayer -> {
                                        // Money is deposited even for offline members, while the
                                        // sound and message need an online player, hence the
                                        // isOnline check.
                                        plugin.getEconomy().depositPlayer(offlinePlayer, progress.getCompleteLevelMoney());
                                        if (offlinePlayer.isOnline()) {
                                            SoundUtil.playSound(offlinePlayer.getPlayer(), plugin.getPluginConfiguration().guildMissionLevelCompleteSound);
                                            // LEVEL is taken after addMissionLevel, so one is
                                            // subtracted to name the level that was just
                                            // completed.
                                            MessageUtil.sendMessage(offlinePlayer.getPlayer(), Formatter.of(config -> config.completeMissionLevel)
                                                    .with("LEVEL", (progress.getMissionLevel() - 1))
                                                    .with("MISSION", progress.getMissionName())
                                                    .with("MONEY", progress.getCompleteLevelMoney()));
                                        }
                                    });

                        }
                    });
        });

    }

}
