/*
 * Tracks cooldowns in a static map from player UUID to expiry time in epoch milliseconds.
 * HelpopCommand reads the time left only after isInCooldown is true, so the entry exists.
 */
package jalvetor.mdplugins_helpop.Managers;

import java.util.HashMap;
import java.util.UUID;

import org.bukkit.entity.Player;

public class CooldownManager {
    private static final HashMap<UUID, Long> cooldowns = new HashMap<>();

    public static void startCooldown(Player player, int seconds) {
        // The 1000L keeps the product long. For example, 30 seconds stores now plus 30,000 ms.
        cooldowns.put(player.getUniqueId(), System.currentTimeMillis() + (seconds * 1000L));
    }

    public static boolean isInCooldown(Player player) {
        return cooldowns.containsKey(player.getUniqueId()) && cooldowns.get(player.getUniqueId()) > System.currentTimeMillis();
    }

    public static long getCooldownTimeLeft(Player player) {
        return (cooldowns.get(player.getUniqueId()) - System.currentTimeMillis()) / 1000L;
    }
}
