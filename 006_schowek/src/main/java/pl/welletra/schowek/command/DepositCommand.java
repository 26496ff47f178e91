/*
 * Command schowek (aliases deposit and depo) opens a deposit menu where a player takes back items
 * held in their User deposit, limited by per-item Limits from the plugin configuration. The menu
 * comes from the inventory configuration. Pattern "0" is a take-all-allowed button. Every other
 * numeric pattern is matched to a Limit through its configured item, shown with LIMIT and DEPOSIT
 * placeholders, and handles left and right clicks. Each handler removes the amount from the
 * deposit before giving items and closes the menu before or after messaging.
 */
package pl.welletra.schowek.command;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.inventory.ItemStack;

import pl.welletra.schowek.AfterowySchowek;
import pl.welletra.schowek.api.command.PlayerCommand;
import pl.welletra.schowek.api.util.message.Formatter;
import pl.welletra.schowek.api.util.message.MessageUtil;
import pl.welletra.schowek.configuration.object.Limit;
import pl.welletra.schowek.lib.gui.item.ItemBuilder;
import pl.welletra.schowek.lib.gui.menu.Inventory;
import pl.welletra.schowek.lib.gui.util.Pair;
import pl.welletra.schowek.object.User;
import pl.welletra.schowek.util.IntegerUtil;
import pl.welletra.schowek.util.ItemUtil;

public class DepositCommand extends PlayerCommand {

    private final AfterowySchowek plugin;

    public DepositCommand(AfterowySchowek plugin) {
        // Passes null as the permission and an empty usage to PlayerCommand.
        super("schowek", null, "", "deposit", "depo");
        this.plugin = plugin;
    }

    @Override
    public void onCommand(final Player player, final String[] args) {
        Inventory inventory = plugin.getGuiAPI().create(plugin.getInventoryConfiguration().deposit);
        inventory.setAutomaticPaginationEnabled(false);

        inventory.setItemWithEvent("0", event -> {

            // Take-all walks every configured limit, skipping null entries, and tops the player up
            // to each limit from their deposit.
            plugin.getPluginConfiguration().limits.values().stream().filter(Objects::nonNull)
                    .forEach(limit -> {
                        User user = plugin.getUserManager().findOrCreate(player);

                        if (user.getDeposit(limit.itemStack) > 0) {
                            int hasInInventory = ItemUtil.getAmountOfItem(player, limit.itemStack);

                            // Example: limit 64, 20 held, 30 in deposit gives min(44, 30) = 30;
                            // with 70 held nothing is given for that item.
                            if (limit.limit > hasInInventory) {
                                int toAdd = Math.min(limit.limit - hasInInventory, user.getDeposit(limit.itemStack));
                                user.removeFromDeposit(limit.itemStack, toAdd);

                                // The configured stack's durability is copied onto the given
                                // items.
                                ItemUtil.giveItem(player, new ItemBuilder(limit.itemStack, toAdd).durability(limit.itemStack.getDurability()).getItem());
                            }
                        }
                    });

            // Closes the menu and sends the success message even when no limit gave anything.
            player.closeInventory();
            MessageUtil.sendMessage(player, config -> config.withdrawItemsSuccess);
        });

        inventory.getInventoryConfiguration().getPatterns().forEach(
                pattern -> {
                    // Slot "0" already has its handler, and non-numeric patterns are skipped, so
                    // they get no withdrawal handler here.
                    if (!pattern.equals("0") && IntegerUtil.isNumber(pattern)) {

                        ItemStack itemStack = inventory.getInventoryConfiguration().getItem(pattern);

                        // Looks up the Limit by the slot's configured item; with no match the slot
                        // gets no handler and a line is printed to standard output.
                        Limit limit = plugin.getPluginConfiguration().getLimit(itemStack);

                        if (limit != null) {
                            User user = plugin.getUserManager().findOrCreate(player);

                            // The LIMIT and DEPOSIT values are read once when the menu is built,
                            // so the display is a snapshot while the click handlers re-read the
                            // deposit.
                            inventory.setItemWithPlaceholder(pattern,
                                    Arrays.asList(
                                            Pair.of("{LIMIT}", limit.limit),
                                            Pair.of("{DEPOSIT}", user.getDeposit(limit.itemStack))),
                                    event -> {
                                        // Deposit of zero or less stops any click with the
                                        // noHasItemInDeposit message.
                                        if (user.getDeposit(limit.itemStack) <= 0) {
                                            MessageUtil.sendMessage(player, config -> config.noHasItemInDeposit);
                                            return;
                                        }

                                        if (event.getClick() == ClickType.LEFT) {
                                            int hasInInventory = ItemUtil.getAmountOfItem(player, limit.itemStack);

                                            if (hasInInventory >= limit.limit) {
                                                MessageUtil.sendMessage(player, config -> config.maxItemInInventory);
                                                return;
                                            }

                                            // Example: limit 32 and 10 held gives 22; with 15 in
                                            // deposit the check below lowers it to 15, with 40 it
                                            // stays 22.
                                            int toAdd = limit.limit - hasInInventory;

                                            if (user.getDeposit(limit.itemStack) <= toAdd) {
                                                toAdd = user.getDeposit(limit.itemStack);
                                            }

                                            // The deposit is reduced before the menu closes and
                                            // the items are given.
                                            user.removeFromDeposit(limit.itemStack, toAdd);

                                            player.closeInventory();
                                            MessageUtil.sendMessage(player,
                                                    Formatter.of(config -> config.withdrawItemSuccess)
                                                            .with("ITEM", limit.itemStack.getType().toString().toLowerCase().replace("_", " "))
                                                            .with("AMOUNT", toAdd));

                                            ItemUtil.giveItem(player, new ItemBuilder(limit.itemStack, toAdd).getItem());
                                        } else if (event.getClick() == ClickType.RIGHT) {
                                            // Right click ignores the limit and the amount held
                                            // and takes the whole deposit. Click types other than
                                            // left and right do nothing after the deposit check.
                                            int toAdd = user.getDeposit(limit.itemStack);

                                            user.removeFromDeposit(limit.itemStack, toAdd);

                                            player.closeInventory();
                                            MessageUtil.sendMessage(player,
                                                    Formatter.of(config -> config.withdrawItemSuccess)
                                                            .with("ITEM", limit.itemStack.getType().toString().toLowerCase().replace("_", " "))
                                                            .with("AMOUNT", toAdd));

                                            ItemUtil.giveItem(player, new ItemBuilder(limit.itemStack, toAdd).getItem());
                                        }
                                    });

                        } else System.out.println(itemStack.getType() + " is null limit");
                    }
                }
        );

        inventory.openInventory(player);
    }

    @Override
    public List<String> tabComplete(CommandSender sender, String alias, String[] args) {
        // The command offers no tab completions.
        return Collections.emptyList();
    }

}
