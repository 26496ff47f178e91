/*
 * Guards block placement inside guild regions and counts block-place mission progress. Members are
 * checked in this order: the region centre, a build lockout after a TNT explosion, BLOCK_PLACE,
 * and then separate permissions for obsidian and TNT. The first failure cancels the event and
 * explains why. Placements that pass advance the active BLOCK_PLACE missions, and a completed
 * level pays every guild member. Outsiders are refused unless they hold the admin build
 * permission; unlike breaking, there is no war-time exception.
 */
package pl.welletra.gildie.listener;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockPlaceEvent;

import pl.welletra.gildie.AfteroweGildie;
import pl.welletra.gildie.api.util.message.Formatter;
import pl.welletra.gildie.api.util.message.MessageUtil;
import pl.welletra.gildie.enums.MissionType;
import pl.welletra.gildie.enums.Permissions;
import pl.welletra.gildie.object.Guild;
import pl.welletra.gildie.util.SoundUtil;
import pl.welletra.gildie.util.TimeUtil;

public class BlockPlace implements Listener {

    private final AfteroweGildie plugin;

    public BlockPlace(AfteroweGildie plugin) {
        Bukkit.getPluginManager().registerEvents(this, plugin);
        this.plugin = plugin;
    }

    /**
     * Registered at normal priority without ignoreCancelled, so it also receives placements that
     * other listeners have already cancelled.
     */
    @EventHandler
    public void onBlockPlace(final BlockPlaceEvent event) {
        Player player = event.getPlayer();
        Block block = event.getBlock();

        plugin.getGuildManager().findRegionAtLocation(block.getLocation()).ifPresent(region -> {
            final Guild guild = region.getGuild();

            if (guild.isMember(player)) {
                if (guild.getRegion().isInCentre(block.getLocation())) {
                    event.setCancelled(true);
                    MessageUtil.sendMessage(player, config -> config.denyBlockPlaceInCentre);
                    return;
                }

                // EntityExplode sets this lockout when TNT goes off in the region. The message
                // shows the instant it ends, formatted by TimeUtil.
                if (guild.isExplodeDenyBuild()) {
                    event.setCancelled(true);
                    MessageUtil.sendMessage(player, Formatter.of(config -> config.explodeTntInRegion)
                            .with("TIME", TimeUtil.instantToString(guild.getExplodeDenyBuild())));
                    return;
                }

                if (!guild.hasPermission(player, Permissions.BLOCK_PLACE)) {
                    event.setCancelled(true);
                    MessageUtil.sendMessage(player, config -> config.denyBlockPlacePermission);
                    return;
                }

                // Obsidian and TNT each need their own permission on top of BLOCK_PLACE, which was
                // already checked above.
                if (block.getType() == Material.OBSIDIAN && !guild.hasPermission(player, Permissions.OBSIDIAN_PLACE)) {
                    event.setCancelled(true);
                    MessageUtil.sendMessage(player, config -> config.denyObsidianPlacePermission);
                    return;
                }

                if (block.getType() == Material.TNT && !guild.hasPermission(player, Permissions.TNT_PLACE)) {
                    event.setCancelled(true);
                    MessageUtil.sendMessage(player, config -> config.denyTntPlacePermission);
                    return;
                }

                // This follows the same reward flow as breaking. Each allowed placement adds one
                // step through addAmount, and a completed level deposits getCompleteLevelMoney for
                // every member, online or offline, with the message sent only to those online.
                guild.getActiveMissionsProgress().stream()
                        .filter(progress -> progress.getMissionType() == MissionType.BLOCK_PLACE)
                        .forEach(progress -> {
                            progress.addAmount();
                            if (progress.isCompleteLevel()) {
                                progress.addMissionLevel();

                                guild.getMembers().stream()
                                        .map(Bukkit::getOfflinePlayer)
                                        .forEach(offlinePlayer -> {
                                            SoundUtil.playSound(offlinePlayer.getPlayer(), plugin.getPluginConfiguration().guildMissionLevelCompleteSound);
                                            plugin.getEconomy().depositPlayer(offlinePlayer, progress.getCompleteLevelMoney());
                                            if (offlinePlayer.isOnline()) {
                                                // Because addMissionLevel has already run, one is
                                                // subtracted so LEVEL shows the level just
                                                // completed.
                                                MessageUtil.sendMessage(offlinePlayer.getPlayer(), Formatter.of(config -> config.completeMissionLevel)
                                                        .with("LEVEL", (progress.getMissionLevel() - 1))
                                                        .with("MISSION", progress.getMissionName())
                                                        .with("MONEY", progress.getCompleteLevelMoney()));
                                            }
                                        });

                            }
                        });
                return;
            }

            // Admins skip the outsider refusal below. Members never reach this line because their
            // branch returns.
            if (player.hasPermission("afterowegildie.admin.build")) return;
            if (!guild.isMember(player)) {
                event.setCancelled(true);
                MessageUtil.sendMessage(player, config -> config.enemyBuildGuildRegion);
            }

        });

    }

}
