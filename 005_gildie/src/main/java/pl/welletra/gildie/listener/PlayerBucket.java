/*
 * Restricts bucket use inside guild regions. Emptying or filling a bucket on a region's centre is
 * always cancelled. Members may fill anywhere else in their region, but they need SPILLING_WATER
 * or SPILLING_LAVA to empty water or lava buckets. Outsiders are refused both actions unless they
 * hold the admin build permission.
 */
package pl.welletra.gildie.listener;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerBucketEmptyEvent;
import org.bukkit.event.player.PlayerBucketFillEvent;
import org.bukkit.inventory.ItemStack;

import pl.welletra.gildie.AfteroweGildie;
import pl.welletra.gildie.api.util.message.MessageUtil;
import pl.welletra.gildie.enums.Permissions;
import pl.welletra.gildie.object.Guild;

public class PlayerBucket implements Listener {

    private final AfteroweGildie plugin;

    public PlayerBucket(AfteroweGildie plugin) {
        this.plugin = plugin;
        Bukkit.getPluginManager().registerEvents(this, plugin);
    }

    @EventHandler
    public void onBucketEmpty(final PlayerBucketEmptyEvent event) {
        Player player = event.getPlayer();

        // The held item decides between the water and lava checks; members emptying any other
        // bucket type pass.
        ItemStack itemInMainHand = player.getInventory().getItemInHand();
        plugin.getGuildManager().findRegionAtLocation(event.getBlockClicked().getLocation()).ifPresent(region -> {
            final Guild guild = region.getGuild();

            // Cancelled without returning, so the centre stays protected even when the member or
            // admin branches later return.
            if (region.isInCentre(event.getBlockClicked().getLocation())) {
                event.setCancelled(true);
            }

            if (guild.isMember(player)) {

                if (!guild.hasPermission(player, Permissions.SPILLING_WATER) && itemInMainHand.getType() == Material.WATER_BUCKET) {
                    event.setCancelled(true);
                    MessageUtil.sendMessage(player, config -> config.denyWaterSpilling);
                    return;
                }

                if (!guild.hasPermission(player, Permissions.SPILLING_LAVA) && itemInMainHand.getType() == Material.LAVA_BUCKET) {
                    event.setCancelled(true);
                    MessageUtil.sendMessage(player, config -> config.denyLavaSpilling);
                    return;
                }
                return;
            }

            // Outsiders with the admin build permission leave the event as it is. All others get a
            // cancel and one combined water-or-lava message.
            if (player.hasPermission("afterowegildie.admin.build")) return;

            event.setCancelled(true);
            MessageUtil.sendMessage(player, config -> config.enemySpillingWaterOrLavaRegion);

        });
    }

    @EventHandler
    public void onBucketFill(PlayerBucketFillEvent event) {
        Player player = event.getPlayer();

        plugin.getGuildManager().findRegionAtLocation(event.getBlockClicked().getLocation()).ifPresent(region -> {
            final Guild guild = region.getGuild();

            if (region.isInCentre(event.getBlockClicked().getLocation())) {
                event.setCancelled(true);
            }

            // Unlike emptying, filling has no member permission check, so any member may fill
            // outside the centre.
            if (player.hasPermission("afterowegildie.admin.build")) return;
            if (!guild.isMember(player)) {
                event.setCancelled(true);
                MessageUtil.sendMessage(player, config -> config.enemyUseBucketRegion);
            }
        });

    }

}
