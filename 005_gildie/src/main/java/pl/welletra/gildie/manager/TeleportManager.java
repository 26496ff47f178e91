/*
 * Delays a player's teleport behind a countdown that runs once per second on the Bukkit scheduler
 * and shows the remaining time as a title. The players map tracks one countdown task per player,
 * and starting a new one cancels the old task first. The countdown is dropped when the player goes
 * offline or leaves the block they started in, and players with the bypass permission are
 * teleported at once.
 */
package pl.welletra.gildie.manager;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitTask;

import pl.welletra.gildie.AfteroweGildie;
import pl.welletra.gildie.api.util.message.Formatter;
import pl.welletra.gildie.api.util.title.TitleAPI;
import pl.welletra.gildie.configuration.MessageConfiguration;

public class TeleportManager {

    private final AfteroweGildie plugin;

    public TeleportManager(AfteroweGildie plugin) {
        this.plugin = plugin;
    }

    /**
     * Task handle per player id, so a later call or the task itself can cancel it; removing the
     * entry marks the countdown as finished.
     */
    private final Map<UUID, BukkitTask> players = new ConcurrentHashMap<>();

    public void teleport(Player player, Location location, int waitSeconds) {
        if (players.containsKey(player.getUniqueId())) {
            players.get(player.getUniqueId()).cancel();
        }

        // Bypass skips the countdown entirely, after any earlier countdown was cancelled above.
        if (player.hasPermission("afterowegildie.time.bypass")) {
            player.teleport(location);
            TitleAPI.sendTitle(player, config -> config.teleportSuccess);
            return;
        }

        // The timer runs at once with delay 0 and decrements before use, so the extra second makes
        // the first tick show the requested count. For example, 3 becomes 4, the first title and
        // the ticks show 3, 2, 1, and at 0 the teleport happens about 3 seconds later.
        waitSeconds++;
        TitleAPI.sendTitle(player, config -> config.teleportWait,
                Formatter.of("SECONDS", getSekundyDeclension(waitSeconds - 1)));

        final int finalWaitSeconds = waitSeconds;

        players.put(player.getUniqueId(), Bukkit.getScheduler().runTaskTimer(plugin, new Runnable() {

            // Captured when the task object is created, so movement is measured from where the
            // player stood as the countdown began.
            final Location before = player.getLocation();
            int i = finalWaitSeconds;

            @Override
            public void run() {
                i--;
                // Titles appear only from 5 down, so a 10-second wait shows 10 and then nothing
                // until 5; the i <= 1 case also covers 0, whose title is sent just before the
                // success title.
                if (i == 5 || i == 4 || i == 3 || i == 2 || i <= 1) {
                    TitleAPI.sendTitle(player, config -> config.teleportWait,
                            Formatter.of("SECONDS", getSekundyDeclension(i)));
                }

                // Checked after the title; an offline player's task is cancelled and forgotten
                // without teleporting.
                if (!player.isOnline()) {
                    players.get(player.getUniqueId()).cancel();
                    players.remove(player.getUniqueId());
                    return;
                }

                // Only whole-block coordinates are compared, so looking around or shifting within
                // the same block does not cancel.
                if (!locationEqualsBlock(before, player.getLocation())) {
                    players.get(player.getUniqueId()).cancel();
                    players.remove(player.getUniqueId());

                    TitleAPI.sendTitle(player, config -> config.teleportCancel);
                    return;
                }

                // The task is cancelled and removed before teleporting, so the teleport happens
                // only once.
                if (i <= 0) {
                    TitleAPI.sendTitle(player, config -> config.teleportSuccess);
                    players.get(player.getUniqueId()).cancel();
                    players.remove(player.getUniqueId());

                    player.teleport(location);
                }
            }
        }, 0, 20L));
    }

    private boolean locationEqualsBlock(Location loc, Location loc1) {
        return loc.getBlockX() == loc1.getBlockX()
                && loc.getBlockY() == loc1.getBlockY()
                && loc.getBlockZ() == loc1.getBlockZ();
    }

    /**
     * Picks the Polish plural form: 1 gives sekundę, 2 to 4 and numbers ending in 2 to 4 outside
     * 12 to 14 give sekundy (22, 103), and the rest give sekund (0, 5, 12, 25).
     */
    private static String getSekundyDeclension(int number) {
        if (number == 1) return number + " sekundę";
        else if ((number >= 2 && number <= 4) || ((number % 10 >= 2 && number % 10 <= 4) && (number % 100 < 10 || number % 100 >= 20)))
            return number + " sekundy";
        else return number + " sekund";
    }
}
