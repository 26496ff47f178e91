/*
 * Sells restoration of the blocks a guild's region has recorded for regeneration. onCommand checks
 * guild, permission, pending blocks and that an economy is available, then works out how many
 * blocks to restore and their cost. It opens a confirmation menu, and clicking item "C" withdraws
 * the cost and starts a repeating task. That task restores the blocks in small batches per tick,
 * removing each from the region's pending map. Titles mark when the work starts and when it ends.
 */
package pl.welletra.gildie.command.player;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Optional;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

import pl.welletra.gildie.AfteroweGildie;
import pl.welletra.gildie.api.command.PlayerCommand;
import pl.welletra.gildie.api.util.message.MessageUtil;
import pl.welletra.gildie.api.util.title.TitleAPI;
import pl.welletra.gildie.enums.Permissions;
import pl.welletra.schowek.lib.gui.menu.Inventory;
import pl.welletra.schowek.lib.gui.util.Pair;
import pl.welletra.gildie.object.Guild;
import pl.welletra.schowek.util.IntegerUtil;

public class RegenerationCommand extends PlayerCommand {
    private final AfteroweGildie plugin;

    public RegenerationCommand(AfteroweGildie plugin) {
        super("regeneruj", "afterowegildie.regeneration", "");
        this.plugin = plugin;
    }

    @Override
    public void onCommand(Player player, String[] args) {
        final Optional<Guild> optionalGuild = plugin.getGuildManager().getGuild((player));
        if (!optionalGuild.isPresent()) {
            MessageUtil.sendMessage(player, messageConfiguration -> messageConfiguration.noHasGuild);
            return;
        }
        optionalGuild.ifPresent(guild -> {
            if(!guild.hasPermission(player, Permissions.REGENERATION_COMMAND)){
                MessageUtil.sendMessage(player, messageConfiguration -> messageConfiguration.denyRegenerationCommand);
                return;
            }

            // Rejects early when nothing is pending, so the count used below is always at least 1.
            if(guild.getRegion().getAmountBlockToRegen() <= 0){
                MessageUtil.sendMessage(player, messageConfiguration -> messageConfiguration.noAnyBlockToRegeneration);
                return;
            }

            if(plugin.getEconomy() == null){
                MessageUtil.sendMessage(player, messageConfiguration -> messageConfiguration.nullEconomyPlugin);
                return;
            }

            // Defaults to all pending blocks; an optional positive number in args[1] can lower it.
            int blocks = guild.getRegion().getAmountBlockToRegen();
            if(args.length >= 2){
                if(!IntegerUtil.isNumber(args[1])){
                    MessageUtil.sendMessage(player, messageConfiguration -> messageConfiguration.invalidInteger);
                    return;
                }
                final int requested = Integer.parseInt(args[1]);
                if(requested <= 0){
                    MessageUtil.sendMessage(player, messageConfiguration -> messageConfiguration.invalidInteger);
                    return;
                }
                // never regenerate more blocks than are waiting for regeneration
                blocks = Math.min(requested, blocks);
            }

            // int times double gives the price as a double: 25 blocks at a configured 2.0 per
            // block cost 50.0.
            final double cost = blocks * plugin.getPluginConfiguration().regenerationBlockCost;

            final Inventory inventory = plugin.getGuiAPI().create(plugin.getInventoryConfiguration().regeneration);
            inventory.setAutomaticPaginationEnabled(false);

            // Lambdas need effectively final locals, and blocks is reassigned above, so its value
            // is copied here.
            int finalBlocks = blocks;
            inventory.setItemWithPlaceholder("C", Arrays.asList(
                            Pair.of("{BLOCKS}", blocks),
                            Pair.of("{COST}", cost)),
                    inventoryClickEvent -> {
                        // The pending count and the balance are checked at click time, since both may
                        // change while the menu is open (e.g. another member regenerates first).
                        if(guild.getRegion().getAmountBlockToRegen() < finalBlocks){
                            MessageUtil.sendMessage(player, messageConfiguration -> messageConfiguration.noAnyBlockToRegeneration);
                            return;
                        }
                        if(!plugin.getEconomy().has(player, cost)){
                            MessageUtil.sendMessage(player, messageConfiguration -> messageConfiguration.noHasMoney);
                            return;
                        }
                        // The menu is closed before charging, so the rest of this handler runs
                        // with no menu open.
                        player.closeInventory();
                        plugin.getEconomy().withdrawPlayer(player, cost);

                        TitleAPI.sendTitle(player, messageConfiguration -> messageConfiguration.startRegenerationTerrain);

                        new BukkitRunnable() {
                            // The keys are copied into a list when the task is created, so
                            // removing entries from the map during the run does not disturb
                            // indexing; the order follows the map's key iteration.
                            private final List<Location> locations = new ArrayList<>(guild.getRegion().getBlocksToRegenerate().keySet());
                            private int index = 0;

                            @Override
                            public void run() {
                                // Ten blocks per run: 25 blocks restore as 10, 10 and 5, and the
                                // task ends during its third run.
                                final int batchSize = 10;
                                for (int i = 0; i < batchSize && index < finalBlocks; i++) {
                                    Location loc = locations.get(index);
                                    // The material is read before removeBlockToRegen below drops
                                    // the entry.
                                    final Material material = guild.getRegion().getBlocksToRegenerate().get(loc);
                                    final World world = loc.getWorld();
                                    // A location with no world gets no block placed, but it is
                                    // still removed from the pending map and counted.
                                    if(world != null) world.getBlockAt(loc).setType(material);
                                    guild.getRegion().removeBlockToRegen(loc);
                                    index++;
                                }

                                if (index >= finalBlocks) {
                                    TitleAPI.sendTitle(player, messageConfiguration -> messageConfiguration.stopRegenerationTerrain);
                                    cancel();
                                }
                            }
                        }.runTaskTimer(plugin, 0, 1);
                    });
            inventory.openInventory(player);
        });
    }

    /**
     * This command offers no tab suggestions.
     */
    @Override
    public List<String> tabComplete(CommandSender sender, String alias, String[] args) {
        return Collections.emptyList();
    }
}
