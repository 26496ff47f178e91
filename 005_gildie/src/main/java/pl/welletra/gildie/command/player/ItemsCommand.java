/*
 * Opens a menu showing each item the configuration requires for creating a guild, with lore that
 * compares how many the player carries against how many are needed. The layout comes from the
 * items GUI configuration, and clicking an item does nothing.
 */
package pl.welletra.gildie.command.player;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

import pl.welletra.gildie.AfteroweGildie;
import pl.welletra.gildie.api.command.PlayerCommand;
import pl.welletra.gildie.configuration.PluginConfiguration;
import pl.welletra.schowek.lib.gui.item.ItemBuilder;
import pl.welletra.schowek.lib.gui.menu.Inventory;
import pl.welletra.schowek.util.ItemUtil;

public class ItemsCommand extends PlayerCommand {

    private final AfteroweGildie plugin;

    public ItemsCommand(AfteroweGildie plugin) {
        super("itemy", "afterowegildie.items", "");
        this.plugin = plugin;
    }

    @Override
    public void onCommand(Player player, String[] args) {
        final PluginConfiguration pluginConfiguration = plugin.getPluginConfiguration();
        final Inventory inventory = plugin.getGuiAPI().create(plugin.getInventoryConfiguration().itemsGui);
        // Automatic pagination is switched off, and items are placed into explicit slots below.
        inventory.setAutomaticPaginationEnabled(false);

        // Slots are looked up under the keys "1", "2", ... in the order of the required items
        final AtomicInteger index = new AtomicInteger(1);

        // {REQUIRED} is the configured stack's own amount, so a stack of 32 requires 32. {AMOUNT}
        // is how much of that item the player holds.
        pluginConfiguration.createGuildItems.forEach(itemStack -> inventory.setItem(
                inventory.getInventoryConfiguration().getSlots(index.getAndIncrement() + ""),
                new ItemBuilder(itemStack)
                        .lore(plugin.getInventoryConfiguration().requiredCreateGuildItemLore)
                        .withPlaceholder("{AMOUNT}", ItemUtil.getAmountOfItem(player, itemStack))
                        .withPlaceholder("{REQUIRED}", itemStack.getAmount())
                        .getItem(),
                event -> {}
        ));

        inventory.openInventory(player);
    }

    @Override
    public List<String> tabComplete(CommandSender sender, String alias, String[] args) {
        return Collections.emptyList();
    }
}
