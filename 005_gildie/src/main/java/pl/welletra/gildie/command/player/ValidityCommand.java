/*
 * Extends a guild's expiry date in exchange for configured items, and only the owner or a vice
 * leader may do it. The command refuses while the expiry is further away than the validityWhen
 * window. If the player lacks any required item, it opens a read-only menu listing them. Otherwise
 * it removes the items and moves the expiry forward by addValidityTime.
 */
package pl.welletra.gildie.command.player;

import java.time.Duration;
import java.time.Instant;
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
import pl.welletra.schowek.lib.gui.item.ItemBuilder;
import pl.welletra.schowek.lib.gui.menu.Inventory;
import pl.welletra.gildie.object.Guild;
import pl.welletra.schowek.util.ItemUtil;
import pl.welletra.gildie.util.TimeUtil;

public class ValidityCommand extends PlayerCommand {

    private final AfteroweGildie plugin;

    public ValidityCommand(AfteroweGildie plugin) {
        super("przedluz", "afterowegildie.validity", "");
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
            if (!guild.isOwner(player) && !guild.isVLeader(player)) {
                MessageUtil.sendMessage(player, messageConfig -> messageConfig.noOwnerOrVLeaderGuild);
                return;
            }
            // A zero validityWhen turns the window off, so extending is allowed at any time.
            // Otherwise delta is the time left until expiry: with a 3-day window and 5 days left,
            // delta exceeds the window and TIME shows the 2 days until extending opens.
            if (!this.plugin.getPluginConfiguration().validityWhen.isZero()) {
                final Duration delta = Duration.between(Instant.now(), guild.getValidity());
                if (delta.compareTo(this.plugin.getPluginConfiguration().validityWhen) > 0) {
                    MessageUtil.sendMessage(player, Formatter.of(messageConfig -> messageConfig.validityWhen)
                            .with("TIME", TimeUtil.formatTime(delta.minus(this.plugin.getPluginConfiguration().validityWhen))));
                    return;
                }
            }
            // Nothing is removed unless every required item is present. Instead, the menu shows
            // how many of each the player holds.
            if (!ItemUtil.hasItems(player, this.plugin.getPluginConfiguration().validityItems)) {
                this.openRequiredItems(player, this.plugin.getPluginConfiguration().validityItems);
                return;
            }
            player.getInventory().removeItem(ItemUtil.toArray(this.plugin.getPluginConfiguration().validityItems));

            final Duration validityTime = this.plugin.getPluginConfiguration().addValidityTime;
            Instant validity = guild.getValidity();
            // An expiry at epoch zero counts as never set, so the extension starts from now rather
            // than from 1970.
            if (validity.toEpochMilli() == 0) {
                validity = Instant.now();
            }
            // With addValidityTime of 7 days and 3 days left, the new expiry lands 10 days from
            // now.
            validity = validity.plus(validityTime);
            guild.setValidity(validity);
            MessageUtil.sendMessage(player, Formatter.of(messageConfig -> messageConfig.validityGuildSuccess)
                    .with("DATE", TimeUtil.formatDate(guild.getValidity())));
        });
    }

    /**
     * Read-only GUI: each required item goes into the slot keyed "1", "2", ... in list order, and
     * clicks do nothing.
     */
    private void openRequiredItems(final Player player, final List<ItemStack> validityItems) {
        final Inventory inventory = this.plugin.getGuiAPI().create(this.plugin.getInventoryConfiguration().validityRequiredItems);
        inventory.setAutomaticPaginationEnabled(false);
        // i starts at 1 to match the pattern keys. In the lore, {AMOUNT} becomes how many matching
        // items the player holds and {REQUIRED} the required stack's amount, giving e.g. 12/32.
        int i = 1;
        for (final ItemStack requiredItem : validityItems) {
            // The validityRequiredItems pattern uses keys 1..5; an item with no matching key gets
            // no slot.
            inventory.setItem(inventory.getInventoryConfiguration().getSlots(i + ""),
                    new ItemBuilder(requiredItem)
                            .lore(this.plugin.getInventoryConfiguration().validityRequiredItemLore)
                            .withPlaceholder("{AMOUNT}", ItemUtil.getAmountOfItem(player, requiredItem))
                            .withPlaceholder("{REQUIRED}", requiredItem.getAmount())
                            .getItem(),
                    event -> {
                    });
            i++;
        }
        inventory.openInventory(player);
    }

    @Override
    public List<String> tabComplete(CommandSender commandSender, String alias, String[] args) {
        return Collections.emptyList();
    }
}
