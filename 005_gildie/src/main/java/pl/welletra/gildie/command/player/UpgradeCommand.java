/*
 * Lets a guild owner raise the guild region's explode-block-break level through a menu built from
 * the upgradeGuild layout. One item is placed for each configured guild level. Each item gets its
 * own click handler, which checks the chosen level, takes the item and money costs, bumps the
 * level, shows a title and closes the menu. The region's level is shared state: it is read once
 * while the menu is built and again inside every click.
 */
package pl.welletra.gildie.command.player;

import java.util.Collections;
import java.util.List;
import java.util.Optional;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

import pl.welletra.gildie.AfteroweGildie;
import pl.welletra.gildie.api.command.PlayerCommand;
import pl.welletra.gildie.api.util.message.Formatter;
import pl.welletra.gildie.api.util.message.MessageUtil;
import pl.welletra.gildie.api.util.title.TitleAPI;
import pl.welletra.schowek.lib.gui.item.ItemBuilder;
import pl.welletra.schowek.lib.gui.menu.Inventory;
import pl.welletra.gildie.object.Guild;
import pl.welletra.schowek.util.ItemUtil;

public class UpgradeCommand extends PlayerCommand {

    private final AfteroweGildie plugin;

    public UpgradeCommand(AfteroweGildie plugin) {
        super("ulepsz", "afterowegildie.ulepsz", "");
        this.plugin = plugin;
    }

    @Override
    public void onCommand(final Player player, final String[] args) {
        final Optional<Guild> optionalGuild = this.plugin.getGuildManager().getGuild(player);
        if (!optionalGuild.isPresent()) {
            MessageUtil.sendMessage(player, messageConfig -> messageConfig.noHasGuild);
            return;
        }
        optionalGuild.ifPresent(guild -> {
            // Only the owner may upgrade. Anyone else gets noOwnerGuild and no menu opens.
            if (!guild.isOwner(player)) {
                MessageUtil.sendMessage(player, messageConfig -> messageConfig.noOwnerGuild);
                return;
            }

            final Inventory inventory = this.plugin.getGuiAPI().create(this.plugin.getInventoryConfiguration().upgradeGuild);
            inventory.setAutomaticPaginationEnabled(false);
            this.plugin.getPluginConfiguration().guildLevels.forEach((levelNumber, guildLevel) -> {
                ItemStack itemInGui = guildLevel.itemInGui;
                // Only the level the region is on when the menu opens gets the upgradeGuildHas
                // lore. Other levels show the configured item as is.
                if (guild.getRegion().getExplodeBlockBreakLevel() == levelNumber) {
                    final ItemBuilder itemBuilder = new ItemBuilder(itemInGui);
                    itemBuilder.lore(plugin.getInventoryConfiguration().upgradeGuildHas);
                    itemInGui = itemBuilder.build();
                }
                // The level number is the pattern key, so level 3 lands on the slot marked 3. The
                // default layout only has keys 1 to 5.
                inventory.setItem(inventory.getInventoryConfiguration().getSlots(levelNumber + ""), itemInGui, event -> {
                    // The level is read again at click time, so an open menu reflects upgrades
                    // made after it was built. At level 2, clicking 1 or 2 stops here.
                    if (guild.getRegion().getExplodeBlockBreakLevel() >= levelNumber) {
                        MessageUtil.sendMessage(player, messageConfig -> messageConfig.upgradeSameOrLowerLevel);
                        return;
                    }

                    // Levels go up one at a time. At level 2, clicking 4 gives nextLevel 3, which
                    // differs, so upgradeNoLevel is sent with LEVEL 3; clicking 3 passes.
                    final int nextLevel = guild.getRegion().getExplodeBlockBreakLevel() + 1;
                    if (nextLevel != levelNumber) {
                        MessageUtil.sendMessage(player, Formatter.of(messageConfig -> messageConfig.upgradeNoLevel)
                                .with("LEVEL", nextLevel));
                        return;
                    }

                    // An empty cost list or a zero cost skips that requirement. Every check runs
                    // before anything is taken, so a player short of money keeps their items.
                    if (!guildLevel.costItems.isEmpty() && !ItemUtil.hasItems(player, guildLevel.costItems)) {
                        MessageUtil.sendMessage(player, messageConfig -> messageConfig.noHasItems);
                        return;
                    }
                    if (guildLevel.cost > 0.0D && !this.plugin.getEconomy().has(player, guildLevel.cost)) {
                        MessageUtil.sendMessage(player, messageConfig -> messageConfig.noHasMoney);
                        return;
                    }

                    // remove costs
                    if (!guildLevel.costItems.isEmpty()) {
                        guildLevel.costItems.forEach(itemStack -> {
                            ItemUtil.removeItem(player, itemStack, itemStack.getAmount());
                        });
                    }
                    if (guildLevel.cost > 0.0D) {
                        this.plugin.getEconomy().withdrawPlayer(player, guildLevel.cost);
                    }

                    // Raises the level by exactly one, which equals levelNumber because of the
                    // nextLevel check above.
                    guild.getRegion().addExplodeBlockBreakLevel();
                    TitleAPI.sendTitle(player, messageConfig -> messageConfig.upgradeLevelSuccess,
                            Formatter.of("LEVEL", levelNumber));

                    // close inventory
                    player.closeInventory();
                });
            });

            // open
            inventory.openInventory(player);
        });
    }

    @Override
    public List<String> tabComplete(CommandSender commandSender, String alias, String[] args) {
        return Collections.emptyList();
    }
}
