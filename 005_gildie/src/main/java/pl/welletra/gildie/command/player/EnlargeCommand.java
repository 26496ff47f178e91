/*
 * Opens an enlargement menu for a guild owner or vice-leader. The menu shows the region's current
 * level and size, and one clickable item for each configured enlarge level. Each item's click
 * handler holds its own GuildEnlarge and cloned required item. A click checks size, level order,
 * nearby regions, items and money, then charges the player and raises the region's level and size.
 * It also advances any active SIZE missions and pays their level rewards to every member.
 */
package pl.welletra.gildie.command.player;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Optional;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

import pl.welletra.gildie.AfteroweGildie;
import pl.welletra.gildie.api.command.PlayerCommand;
import pl.welletra.gildie.api.util.message.Formatter;
import pl.welletra.gildie.api.util.message.MessageUtil;
import pl.welletra.gildie.configuration.PluginConfiguration;
import pl.welletra.gildie.configuration.object.GuildEnlarge;
import pl.welletra.gildie.enums.MissionType;
import pl.welletra.schowek.lib.gui.item.ItemBuilder;
import pl.welletra.schowek.lib.gui.menu.Inventory;
import pl.welletra.schowek.lib.gui.util.Pair;
import pl.welletra.gildie.object.Guild;
import pl.welletra.gildie.object.Region;
import pl.welletra.schowek.util.ItemUtil;
import pl.welletra.gildie.util.SoundUtil;

public class EnlargeCommand extends PlayerCommand {

    private final AfteroweGildie plugin;

    public EnlargeCommand(AfteroweGildie plugin){
        super("powieksz","afterowegildie.enlarge","");
        this.plugin = plugin;
    }

    @Override
    public void onCommand(Player player, String[] args) {
        Optional<Guild> optionalGuild = plugin.getGuildManager().getGuild(player);
        if (!optionalGuild.isPresent()){
            MessageUtil.sendMessage(player, messages -> messages.noHasGuild);
            return;
        }
        optionalGuild.ifPresent(guild -> {
            if (!guild.isOwner(player) && !guild.isVLeader(player)){
                MessageUtil.sendMessage(player, messages -> messages.noOwnerOrVLeaderGuild);
                return;
            }
            PluginConfiguration pluginConfiguration = plugin.getPluginConfiguration();
            Inventory inventory = plugin.getGuiAPI().create(plugin.getInventoryConfiguration().guildEnlarge);
            inventory.setAutomaticPaginationEnabled(false);
            Region region = guild.getRegion();
            // Slot key "C" shows the region's state when the menu is opened; it does not refresh
            // after an enlargement.
            inventory.setItemWithPlaceholder("C", Arrays.asList(
                    Pair.of("{LEVEL}", region.getEnlarge()),
                    Pair.of("{SIZE}", region.getSize())
            ));
            for (GuildEnlarge guildEnlarge : pluginConfiguration.enlargeGuildRegion.values()){
                // The required item is cloned once per level, and that single copy feeds both the
                // displayed placeholders and the later click handler. A null item means the level
                // needs no item.
                ItemStack requiredItem = guildEnlarge.getRequiredItem() != null ? guildEnlarge.getRequiredItem().clone() : null;
                // The item count and the balance shown are snapshots taken when the menu opens;
                // the click handler re-checks ownership of items and money itself.
                int hasItem = ItemUtil.getAmountOfItem(player, requiredItem);
                // Slots are looked up by the level number as a string, so level 2 goes to the
                // slots configured under "2".
                inventory.setItem(inventory.getInventoryConfiguration().getSlots(guildEnlarge.getLevel()+""),
                        new ItemBuilder(plugin.getInventoryConfiguration().guildEnlargeLevel)
                                .withPlaceholder("{LEVEL}", guildEnlarge.getLevel())
                                .withPlaceholder("{SIZE}", guildEnlarge.getSize())
                                .withPlaceholder("{ITEM}", requiredItem != null ? requiredItem.getType().toString().replace("_", " ").toLowerCase() : "-")
                                .withPlaceholder("{AMOUNT}", requiredItem != null ? requiredItem.getAmount() : "0")
                                .withPlaceholder("{HAS_ITEM}", hasItem)
                                .withPlaceholder("{HAS_MONEY}", plugin.getEconomy() != null ? plugin.getEconomy().getBalance(player) : "0")
                                .withPlaceholder("{MONEY}", guildEnlarge.getRequiredMoney())
                        .getItem(),
                        __ -> {
                            // A level whose size is not larger than the current region is refused,
                            // even if it is the next level in order.
                            if (region.getSize() >= guildEnlarge.getSize()){
                                MessageUtil.sendMessage(player, messages -> messages.alreadyHasLargerOrEqualRegion);
                                return;
                            }
                            // Only the level directly above the current one is accepted: a region
                            // at level 2 can only take level 3, and clicking level 4 reports that
                            // 3 is needed.
                            int nextLevel = region.getEnlarge()+1;
                            if (guildEnlarge.getLevel() != nextLevel){
                                MessageUtil.sendMessage(player, Formatter.of(messages -> messages.errorNextEnlargeLevel).with("LEVEL", nextLevel));
                                return;
                            }
                            // The nearby-region check uses the region's centre, not the clicker's
                            // position.
                            if (plugin.getGuildManager().isNearRegion(region.getCenter())){
                                MessageUtil.sendMessage(player, messages -> messages.enlargeIsNear);
                                return;
                            }
                            // If the items or the money are missing, the click just returns
                            // without a message.
                            if (requiredItem != null && !ItemUtil.hasItems(player, Arrays.asList(requiredItem))){
                                return;
                            }
                            // With no economy or a required amount of 0.0, the money step is
                            // skipped entirely.
                            if (plugin.getEconomy() != null && guildEnlarge.getRequiredMoney() != 0.0){
                                if (!plugin.getEconomy().has(player, guildEnlarge.getRequiredMoney())){
                                    return;
                                }
                                // Money is withdrawn before the items are removed; both happen
                                // only after every check has passed.
                                plugin.getEconomy().withdrawPlayer(player, guildEnlarge.getRequiredMoney());
                            }
                            if (requiredItem != null) {
                                ItemUtil.removeItem(player, requiredItem, requiredItem.getAmount());
                            }
                            region.setEnlarge(guildEnlarge.getLevel());
                            region.setSize(guildEnlarge.getSize());
                            // update() runs after both level and size are set, so it sees the new
                            // values together.
                            region.update();

                            // Each active SIZE mission takes the new region size as its amount.
                            // When that completes a level, the mission level is raised and every
                            // member, online or offline, receives the level's reward money.
                            guild.getActiveMissionsProgress().stream().filter(mission -> mission.getMissionType() == MissionType.SIZE).forEach(mission -> {
                                mission.setAmount(region.getSize());
                                if (mission.isCompleteLevel()){
                                    mission.addMissionLevel();
                                    guild.getMembers().stream().map(Bukkit::getOfflinePlayer).forEach(member->{
                                        if (plugin.getEconomy() != null) {
                                            plugin.getEconomy().depositPlayer(member, mission.getCompleteLevelMoney());
                                        }
                                        if (member.isOnline()){
                                            SoundUtil.playSound(member.getPlayer(), plugin.getPluginConfiguration().guildMissionLevelCompleteSound);
                                            MessageUtil.sendMessage(member.getPlayer(), Formatter.of(messages -> messages.completeMissionLevel)
                                                    .with("LEVEL", mission.getMissionLevel()-1)
                                                    .with("MISSION", mission.getMissionName())
                                                    .with("MONEY", mission.getCompleteLevelMoney()));
                                        }
                                    });
                                }
                            });

                            MessageUtil.sendMessage(player, Formatter.of(messages -> messages.enlargeDone)
                                    .with("SIZE", region.getSize())
                                    .with("LEVEL", region.getEnlarge())
                            );
                        });
            }
            inventory.openInventory(player);
        });
    }

    @Override
    public List<String> tabComplete(CommandSender sender, String alias, String[] args) {
        return Collections.emptyList();
    }
}
