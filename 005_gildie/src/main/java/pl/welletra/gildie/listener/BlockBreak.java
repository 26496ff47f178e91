/*
 * Guards blocks inside guild regions against breaking, and counts block-break mission progress for
 * members whose breaks are allowed. For members it checks, in order, the region centre, the
 * BLOCK_BREAK permission and, for obsidian, OBSIDIAN_BREAK. It stops at the first refusal and
 * sends that refusal's message. Allowed member breaks advance every active BLOCK_BREAK mission,
 * and a completed level pays each guild member. Non-members are refused unless they hold the admin
 * build permission or the guild allows them to build during war.
 */
package pl.welletra.gildie.listener;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;

import pl.welletra.gildie.AfteroweGildie;
import pl.welletra.gildie.api.util.message.Formatter;
import pl.welletra.gildie.api.util.message.MessageUtil;
import pl.welletra.gildie.enums.MissionType;
import pl.welletra.gildie.enums.Permissions;
import pl.welletra.gildie.object.Guild;
import pl.welletra.gildie.util.SoundUtil;

public class BlockBreak implements Listener {

    private final AfteroweGildie plugin;

    public BlockBreak(AfteroweGildie plugin) {
        Bukkit.getPluginManager().registerEvents(this, plugin);
        this.plugin = plugin;
    }

    @EventHandler(priority = EventPriority.HIGHEST)
    public void onBlockBreak(BlockBreakEvent event) {
        // This has the same effect as ignoreCancelled: breaks cancelled by earlier listeners are
        // neither judged nor counted toward missions.
        if (event.isCancelled()) return;
        Player player = event.getPlayer();
        Block block = event.getBlock();

        plugin.getGuildManager().findRegionAtLocation(block.getLocation()).ifPresent(region -> {
            final Guild guild = region.getGuild();

            // Cancelling here without returning keeps the exact centre block protected even when a
            // later branch returns early, such as the admin bypass.
            if (block.getLocation().equals(region.getCenter())) {
                event.setCancelled(true);
            }

            if (guild.isMember(player)) {
                if (guild.getRegion().isInCentre(block.getLocation())) {
                    event.setCancelled(true);
                    MessageUtil.sendMessage(player, config -> config.denyBlockBreakInCentre);
                    return;
                }

                if (!guild.hasPermission(player, Permissions.BLOCK_BREAK)) {
                    event.setCancelled(true);
                    MessageUtil.sendMessage(player, config -> config.denyBlockBreakPermission);
                    return;
                }

                // Obsidian needs OBSIDIAN_BREAK as well as BLOCK_BREAK, because BLOCK_BREAK was
                // already required above.
                if (block.getType() == Material.OBSIDIAN && !guild.hasPermission(player, Permissions.OBSIDIAN_BREAK)) {
                    event.setCancelled(true);
                    MessageUtil.sendMessage(player, config -> config.denyObsidianBreakPermission);
                    return;
                }

                // Each allowed break adds to the amount. Once isCompleteLevel reports true, the
                // level advances and getCompleteLevelMoney is deposited once for every guild
                // member, whether online or offline.
                guild.getActiveMissionsProgress().stream()
                        .filter(progress -> progress.getMissionType() == MissionType.BLOCK_BREAK)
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
                                                // LEVEL is read after addMissionLevel has already
                                                // run for this completion, so one is subtracted to
                                                // report the level that was just finished.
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

            // Only non-members reach this point. The admin bypass returns before the war-build
            // check and leaves in place any centre cancellation made above.
            if (player.hasPermission("afterowegildie.admin.build")) return;
            if (!guild.isMember(player)) {
                // isAllowWarBuild decides per player whether an outsider may break here; if it
                // allows, the event passes untouched.
                if (guild.isAllowWarBuild(player)) return;
                event.setCancelled(true);
                MessageUtil.sendMessage(player, config -> config.enemyBlockBreakGuildRegion);
            }
        });

    }

}
