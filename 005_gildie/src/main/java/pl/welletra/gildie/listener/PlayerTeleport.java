/*
 * Keeps the entered-region flag and region titles correct across teleports, with the same enter
 * and leave rules as PlayerMove. Unlike PlayerMove, it has no same-block filter and gives no
 * mission progress.
 */
package pl.welletra.gildie.listener;

import java.util.Objects;
import java.util.Optional;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerTeleportEvent;

import pl.welletra.gildie.AfteroweGildie;
import pl.welletra.gildie.api.util.message.Formatter;
import pl.welletra.gildie.api.util.title.TitleAPI;
import pl.welletra.gildie.object.Guild;
import pl.welletra.gildie.object.Region;
import pl.welletra.gildie.object.User;

public class PlayerTeleport implements Listener {

    private final AfteroweGildie plugin;
    public PlayerTeleport(AfteroweGildie plugin) {
        this.plugin = plugin;
        Bukkit.getPluginManager().registerEvents(this, plugin);
    }

    /**
     * Runs at MONITOR priority and skips cancelled teleports, so the flag changes only when the
     * player really moves.
     */
    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
    public void onPlayerTeleport(PlayerTeleportEvent event) {

        Location from = event.getFrom();
        Location to = event.getTo();
        Player player = event.getPlayer();

        // Every teleport rechecks the regions, even one that ends inside the same block.
        User user = plugin.getUserManager().findOrCreate(player);

        Optional<Region> regionOptional = plugin.getGuildManager().findRegionAtLocation(to);

        // leave from region
        if(!regionOptional.isPresent()) {
            // The leave title appears only when the old location lay in a region; teleporting from
            // one region straight into another keeps the set flag and shows no new title.
            plugin.getGuildManager().findRegionAtLocation(from).map(Region::getGuild).ifPresent(guild -> {
                if(user.hasEnteredRegion()) {
                    user.setEnterRegionUnique(null);

                    // send title
                    sendNotificationLeave(player, guild);
                }
            });
        } else {
            Guild guild = regionOptional.get().getGuild();

            // enter to region
            if(!user.hasEnteredRegion()) {
                // Setting the flag here stops PlayerMove from sending the enter title again on the
                // next block step inside this region.
                user.setEnterRegionUnique(guild);

                // send title
                sendNotificationEnter(player, guild);
            }
        }

    }

    private void sendNotificationLeave(Player player, Guild guild) {
        // requireNonNull throws if the owner's name is unknown, so the title is then not sent; the
        // enter variant below behaves the same.
        TitleAPI.sendTitle(player, (message) -> message.leaveFromGuildRegion, Formatter.of("GUILD_TAG", guild.getTag())
                .with("PLAYER", Objects.requireNonNull(guild.getOwner().getName())));
    }

    private void sendNotificationEnter(Player player, Guild guild) {
        TitleAPI.sendTitle(player, (message) -> message.enterGuildRegion, Formatter.of("GUILD_TAG", guild.getTag())
                .with("PLAYER", Objects.requireNonNull(guild.getOwner().getName())));
    }
}
