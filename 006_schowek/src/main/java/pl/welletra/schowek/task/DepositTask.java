/*
 * Once a second on the main thread, moves the items a player carries above a configured limit into
 * that player's stored deposit and tells the player how many were taken. For each online player
 * without the bypass permission, it walks the inventory slots, looks up a limit for each stack,
 * and compares that limit with the player's amount of the item.
 */
package pl.welletra.schowek.task;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

import pl.welletra.schowek.AfterowySchowek;
import pl.welletra.schowek.api.util.message.Formatter;
import pl.welletra.schowek.api.util.message.MessageUtil;
import pl.welletra.schowek.configuration.object.Limit;
import pl.welletra.schowek.object.User;
import pl.welletra.schowek.util.ItemUtil;

public class DepositTask implements Runnable {

    private final AfterowySchowek plugin;

    public DepositTask(AfterowySchowek plugin) {
        // Starts itself at construction with a delay and period of 20 ticks, about once per second
        // at 20 ticks per second.
        Bukkit.getScheduler().runTaskTimer(plugin, this, 20L, 20L);
        this.plugin = plugin;
    }

    @Override
    public void run() {
        // Runs on the main thread, where inventories may be read and changed.
        for (Player player : Bukkit.getOnlinePlayers()) {
            if (player.hasPermission("afterowyschowek.limits.bypass")) {
                continue;
            }
            User user = this.plugin.getUserManager().findOrCreate(player);
            for (ItemStack itemStack : player.getInventory().getContents()) {
                if (itemStack != null) {
                    Limit limit = this.plugin.getPluginConfiguration().getLimit(itemStack);
                    if (limit != null) {
                        int amountInInventory = ItemUtil.getAmountOfItem(player, itemStack);
                        if (amountInInventory > limit.limit) {
                            // Example: with a limit of 32 and an amount of 50, this deposits 18.
                            // Items are removed from the inventory before the deposit is credited.
                            int toDeposit = amountInInventory - limit.limit;
                            ItemUtil.removeItem(player, itemStack, toDeposit);
                            user.addToDeposit(itemStack, toDeposit);
                            MessageUtil.sendMessage(player, Formatter.of(config -> config.tooManyItems)
                                    .with("ITEM", itemStack.getType().toString().toLowerCase().replace("_", " "))
                                    .with("AMOUNT", toDeposit));
                        }
                    }
                }
            }
        }
    }
}
