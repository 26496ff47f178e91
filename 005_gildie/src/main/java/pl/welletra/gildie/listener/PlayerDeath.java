/*
 * Records every player death and, when another player made the kill, applies the guild
 * consequences: war build access for the killer, an Elo-style points exchange, and KILL_PLAYERS
 * mission progress for the killer's guild. Kills and deaths are counted before the repeat-kill
 * guard. So killing the same victim twice in a row still counts the kill and grants war access,
 * but it moves no points and advances no missions.
 */
package pl.welletra.gildie.listener;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.PlayerDeathEvent;

import pl.welletra.gildie.AfteroweGildie;
import pl.welletra.gildie.api.util.message.Formatter;
import pl.welletra.gildie.api.util.message.MessageUtil;
import pl.welletra.gildie.api.util.title.TitleAPI;
import pl.welletra.gildie.enums.MissionType;
import pl.welletra.gildie.object.User;
import pl.welletra.gildie.util.IntegerRange;
import pl.welletra.gildie.util.SoundUtil;

public class PlayerDeath implements Listener {

    private final AfteroweGildie plugin;
    /**
     * Constructing the listener registers it with the plugin manager, so creating it once is
     * enough to start receiving deaths.
     */
    public PlayerDeath(AfteroweGildie plugin) {
        Bukkit.getPluginManager().registerEvents(this, plugin);
        this.plugin = plugin;
    }

    @EventHandler
    public void onPlayerDeath(PlayerDeathEvent event) {
        Player victim = event.getEntity();
        Player killer = victim.getKiller();

        User userVictim = plugin.getUserManager().findOrCreate(victim);
        // The death is counted even when there is no player killer.
        userVictim.addDeaths(1);

        if(killer != null) {
            User userKiller = plugin.getUserManager().findOrCreate(killer);
            userKiller.addKills(1);

            // War access needs both players in guilds that are at war with each other; the killer
            // is then passed to addAllowWarBuild on the victim's guild.
            plugin.getGuildManager().getGuild(victim).ifPresent(victimGuild -> {
                plugin.getGuildManager().getGuild(killer).ifPresent(killerGuild -> {
                    if(victimGuild.isWarGuild(killerGuild)) {
                        victimGuild.addAllowWarBuild(killer);
                        MessageUtil.sendMessage(killer, (config) -> config.warKillPlayer);
                    }
                });
            });

            // Anti double kill
            if(userVictim.getLastKilledBy() != null && userVictim.getLastKilledBy().equals(killer.getUniqueId())) {
                MessageUtil.sendMessage(killer, (config) -> config.doubleKillToKiller);
                MessageUtil.sendMessage(victim, (config) -> config.doubleKillToVictim);
                // Leaving here skips the ranking change and mission progress, but the kill, death
                // and war access above have already been applied.
                return;
            }
            // lastKilledBy changes only on a counted kill, so this killer earns points from this
            // victim again only after someone else has killed the victim in between.
            userVictim.setLastKilledBy(killer.getUniqueId());

            updateRanking(userVictim, userKiller);

            plugin.getGuildManager().getGuild(killer).ifPresent(guild -> {
                guild.getActiveMissionsProgress().stream()
                        .filter(progress -> progress.getMissionType() == MissionType.KILL_PLAYERS)
                        .forEach(progress -> {
                            progress.addAmount();

                            if(progress.isCompleteLevel()) {
                                // The level is raised before the payout, so the message shows
                                // getMissionLevel() - 1, the level just finished: finishing level
                                // 2 moves progress to 3 and reports 2.
                                progress.addMissionLevel();
                                guild.getMembers().stream()
                                        .map(Bukkit::getOfflinePlayer)
                                        .forEach(offlinePlayer -> {
                                           // Every member gets the full getCompleteLevelMoney
                                           // amount, online or not; only online members also hear
                                           // the sound and see the message.
                                           plugin.getEconomy().depositPlayer(offlinePlayer, progress.getCompleteLevelMoney());

                                           if(offlinePlayer.isOnline()) {
                                               SoundUtil.playSound(offlinePlayer.getPlayer(), plugin.getPluginConfiguration().guildMissionLevelCompleteSound);

                                               MessageUtil.sendMessage(offlinePlayer.getPlayer(), Formatter.of((message) -> message.completeMissionLevel)
                                                       .with("LEVEL", progress.getMissionLevel() - 1)
                                                       .with("MISSION", progress.getMissionName())
                                                       .with("MONEY", progress.getCompleteLevelMoney()));
                                           }
                                        });
                            }
                        });
            });
        }
    }

    // ELO System
    private void updateRanking(User victim, User attacker) {
        // Each constant is picked from the eloConstants ranges by the player's current points; the
        // victim's loss is scaled by the attacker's constant and the attacker's gain by the
        // victim's constant.
        int attackerConstant = IntegerRange.inRange(attacker.getPoints(), plugin.getPluginConfiguration().eloConstants, "ELO_CONSTANTS");
        int victimConstant = IntegerRange.inRange(victim.getPoints(), plugin.getPluginConfiguration().eloConstants, "ELO_CONSTANTS");
        // The expected score is 1 / (1 + exponent^(pointDiff / divider)); with equal points the
        // power is 1 and the score 0.5, so an attacker constant of 32 costs the victim round(32 *
        // 0.5) = 16.
        int victimPoints = (int) Math.round(attackerConstant * (1 - (1 / (1 + Math.pow(plugin.getPluginConfiguration().eloExponent, ((victim.getPoints() - attacker.getPoints())) / plugin.getPluginConfiguration().eloDivider)))));
        // The two negations cancel and leave a positive gain; with an exponent above 1, a
        // lower-rated attacker beating a higher-rated victim gains more than in the equal-points
        // case.
        int attackerPoints = (int) Math.round((victimConstant * (0 - (1 / (1 + Math.pow(plugin.getPluginConfiguration().eloExponent, ((attacker.getPoints() - victim.getPoints())) / plugin.getPluginConfiguration().eloDivider)))) * -1));

        victim.removePoints(victimPoints);
        attacker.addPoints(attackerPoints);

        MessageUtil.sendBroadcastMessage(Formatter.of((message) -> message.broadcastKillPlayer)
                .with("VICTIM", victim.getPlayerName())
                .with("KILLER", attacker.getPlayerName())
                .with("-", victimPoints)
                .with("+", attackerPoints));
        // Titles reach only online players, while the broadcast above goes out regardless.
        if(victim.getPlayer().isOnline()) {
            TitleAPI.sendTitle(victim.getPlayer(), (message) ->  message.deathPlayerTitle, Formatter.of("-", victimPoints)
                    .with("PLAYER", attacker.getPlayerName()));
        }
        if(attacker.getPlayer().isOnline()) {
            TitleAPI.sendTitle(attacker.getPlayer(), (message) -> message.killPlayerTitle, Formatter.of("+", attackerPoints)
                    .with("PLAYER", victim.getPlayerName()));
        }
    }
}
