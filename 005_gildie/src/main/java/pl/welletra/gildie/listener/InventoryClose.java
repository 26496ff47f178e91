/*
 * Saves the contents of the item-editing menu as the list of items for creating a guild. When a
 * player closes an inventory whose title matches the coloured "&cEdytuj przedmioty na gildie"
 * text, every non-empty slot replaces createGuildItems. The configuration is then written out and
 * the player gets a confirmation.
 */
package pl.welletra.gildie.listener;

import java.util.Arrays;
import java.util.Objects;
import java.util.stream.Collectors;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.Inventory;

import pl.welletra.gildie.AfteroweGildie;
import pl.welletra.schowek.api.util.color.IridiumColorAPI;
import pl.welletra.gildie.api.util.message.MessageUtil;

public class InventoryClose implements Listener {

    private final AfteroweGildie plugin;

    public InventoryClose(AfteroweGildie plugin) {
        Bukkit.getPluginManager().registerEvents(this, plugin);
        this.plugin = plugin;
    }

    @EventHandler
    public void onInventoryClose(InventoryCloseEvent event) {
        if (!(event.getPlayer() instanceof Player)) return;

        // Matching is by the processed title alone, so any inventory opened with exactly that
        // title is saved.
        if (!event.getView().getTitle().equals(IridiumColorAPI.process("&cEdytuj przedmioty na gildie"))) {
            return;
        }

        Inventory inventory = event.getInventory();
        // Null and AIR slots are dropped, so closing an emptied menu saves an empty list.
        plugin.getPluginConfiguration().createGuildItems = Arrays.stream(inventory.getContents())
                .filter(Objects::nonNull)
                .filter(itemStack -> itemStack.getType() != Material.AIR)
                .collect(Collectors.toList());

        plugin.getPluginConfiguration().save();
        Player player = (Player) event.getPlayer();
        MessageUtil.sendMessage(player, config -> config.agSaveCreateItems);
    }
}
