/*
 * On every join, fetches or creates the player's stored user record and rewrites the stored name
 * whenever the player's current name differs from it.
 */
package pl.welletra.gildie.listener;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

import pl.welletra.gildie.AfteroweGildie;
import pl.welletra.gildie.object.User;

/**
 * Makes the joining player's user record on first join and keeps its name up to date.
 */
public class PlayerJoin implements Listener {

    private final AfteroweGildie plugin;

    public PlayerJoin(AfteroweGildie plugin) {
        this.plugin = plugin;
        Bukkit.getPluginManager().registerEvents(this, plugin);
    }

    @EventHandler
    public void onPlayerJoin(PlayerJoinEvent event) {
        Player player = event.getPlayer();
        User user = this.plugin.getUserManager().findOrCreate(player);
        // The name is written only when it differs, for example after a rename, so a user whose
        // name is unchanged is not touched.
        if (!player.getName().equals(user.getPlayerName())) {
            user.setPlayerName(player.getName());
        }
    }
}
