/*
 * Limits explosions that start inside a guild region and, for TNT, records the damage for
 * regeneration. Every explosion in a region loses its region-centre blocks and any block types
 * listed in the guild level's breakChance. TNT is then stopped completely during the configured
 * protection hours, while the guild has war protection, or when TNT in regions is turned off.
 * Otherwise members are barred from building for a configured time and told when it ends. The
 * blast and a sphere around it are queued for regeneration, and breakChance blocks break only on a
 * random roll.
 */
package pl.welletra.gildie.listener;

import java.time.Instant;
import java.time.LocalTime;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.block.Block;
import org.bukkit.entity.TNTPrimed;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityExplodeEvent;

import pl.welletra.gildie.AfteroweGildie;
import pl.welletra.gildie.api.util.message.Formatter;
import pl.welletra.gildie.configuration.object.GuildLevel;
import pl.welletra.gildie.object.Guild;
import pl.welletra.gildie.util.LocationUtil;
import pl.welletra.gildie.util.RandomUtil;
import pl.welletra.gildie.util.TimeUtil;

public class EntityExplode implements Listener {

    private final AfteroweGildie plugin;

    public EntityExplode(AfteroweGildie plugin) {
        Bukkit.getPluginManager().registerEvents(this, plugin);
        this.plugin = plugin;
    }

    @EventHandler
    public void onEntityExplode(EntityExplodeEvent event) {
        Location location = event.getLocation();

        plugin.getGuildManager().findRegionAtLocation(location).ifPresent(region -> {
            Guild guild = region.getGuild();
            // The guild level supplies breakChance, a map from block type to the value passed to
            // RandomUtil.getChance.
            GuildLevel guildLevel = plugin.getPluginConfiguration().getGuildLevel(guild);

            // A sphere of guildExplodeRadius around the blast point. It drives the extra
            // break-chance rolls and regeneration entries, separately from the blocks the
            // explosion lists itself.
            Set<Block> explodeBlocks = LocationUtil.sphere(location, plugin.getPluginConfiguration().guildExplodeRadius, plugin.getPluginConfiguration().guildExplodeRadius, false, true, 0);

            event.blockList().removeIf(block -> region.isInCentre(block.getLocation()));
            // Taking these types out of the explosion's own list keeps them intact unless the
            // random roll below breaks them.
            event.blockList().removeIf(block -> guildLevel.breakChance.containsKey(block.getType()));
            explodeBlocks.removeIf(block -> region.isInCentre(block.getLocation()));

            // Other explosions, such as creepers, keep only the filtered list and skip every TNT
            // rule below.
            if (event.getEntity() instanceof TNTPrimed) {

                LocalTime nowLocalTime = LocalTime.now();
                // With a start of 08:00 and an end of 20:00, the first branch of the test applies:
                // a blast at 12:00 is stopped, while one at 21:00 goes ahead.
                LocalTime start = plugin.getPluginConfiguration().tntProtectionStartLocalTime;
                LocalTime end = plugin.getPluginConfiguration().tntProtectionEndLocalTime;

                // isAfter/isBefore are strict, so the exact boundary times are not protected. A
                // window like 22:00–06:00 wraps past midnight.
                if (start.isBefore(end) ? nowLocalTime.isAfter(start) && nowLocalTime.isBefore(end) : nowLocalTime.isAfter(start) || nowLocalTime.isBefore(end)) {
                    // The region's blocks are removed from both sets as well as the event being
                    // cancelled, so nothing inside the guild region is touched.
                    event.blockList().removeIf(block -> region.isInRegion(block.getLocation()));
                    explodeBlocks.removeIf(block -> region.isInRegion(block.getLocation()));
                    event.setCancelled(true);
                    return;
                }

                if (guild.isWarProtection()) {
                    event.blockList().removeIf(block -> region.isInRegion(block.getLocation()));
                    explodeBlocks.removeIf(block -> region.isInRegion(block.getLocation()));
                    event.setCancelled(true);
                    return;
                }

                if (!plugin.getPluginConfiguration().explodeTntInRegion) {
                    event.blockList().removeIf(block -> region.isInRegion(block.getLocation()));
                    explodeBlocks.removeIf(block -> region.isInRegion(block.getLocation()));
                    event.setCancelled(true);
                    return;
                }

                // explodeTntBuild is added to the current instant, and BlockPlace refuses member
                // placements until that instant has passed.
                guild.setExplodeDenyBuild(Instant.now().plus(plugin.getPluginConfiguration().explodeTntBuild));

                guild.sendToMembers(Formatter.of(config -> config.explodeTntInRegion)
                        .with("TIME", TimeUtil.instantToString(guild.getExplodeDenyBuild())).apply());
                // Each listed block and every remaining sphere block is recorded with its type at
                // this moment, whether or not it ends up destroyed.
                event.blockList().forEach(block -> guild.getRegion().addBlockToRegen(block.getLocation(), block.getType()));
                explodeBlocks.forEach(block -> guild.getRegion().addBlockToRegen(block.getLocation(), block.getType()));

                // Blocks listed in the level's break chances are destroyed only by a random roll
                for (Block block : explodeBlocks) {
                    if (guildLevel.breakChance.containsKey(block.getType())) {
                        double explodeChance = guildLevel.breakChance.get(block.getType());
                        if (RandomUtil.getChance(explodeChance)) {
                            block.breakNaturally();
                            guild.getRegion().addBlockToRegen(block.getLocation(), block.getType());
                        }
                    }
                }
            }
        });
    }
}
