/*
 * Lets a guild owner inspect and toggle another member's guild permissions through a menu.
 * onCommand requires a target name, a guild owned by the sender, and a target who is a member but
 * not the owner; only then does it open the menu. openInventory draws one item per Permissions
 * value, with lore showing whether the target currently has it. Each click toggles that permission
 * and rebuilds the menu. tabComplete suggests member names, but only to owners.
 */
package pl.welletra.gildie.command.player;

import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Collectors;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

import pl.welletra.gildie.AfteroweGildie;
import pl.welletra.gildie.api.command.PlayerCommand;
import pl.welletra.gildie.api.util.message.Formatter;
import pl.welletra.gildie.api.util.message.MessageUtil;
import pl.welletra.gildie.enums.Permissions;
import pl.welletra.schowek.lib.gui.item.ItemBuilder;
import pl.welletra.schowek.lib.gui.menu.Inventory;
import pl.welletra.gildie.object.Guild;

public class PermissionsCommand extends PlayerCommand {
    private final AfteroweGildie plugin;

    public PermissionsCommand(AfteroweGildie plugin) {
        super("uprawnienia", "afterowegildie.permissions", "");
        this.plugin = plugin;
    }

    @Override
    public void onCommand(Player player, String[] args) {
        // The usage text shows the subcommand followed by one player name, which is read from
        // args[1]; any other argument count is rejected.
        if (args.length != 2) {
            MessageUtil.sendMessage(player, Formatter.of(messageConfiguration -> messageConfiguration.wrongCommandUsage)
                            .with("USAGE", "/g uprawnienia (Gracz)"));
            return;
        }

        final Optional<Guild> optionalGuild = plugin.getGuildManager().getGuild(player);

        if (!optionalGuild.isPresent()) {
            MessageUtil.sendMessage(player, messageConfiguration -> messageConfiguration.noHasGuild);
            return;
        }
        optionalGuild.ifPresent(guild -> {
            if (!guild.isOwner(player)) {
                MessageUtil.sendMessage(player, messageConfiguration -> messageConfiguration.noOwnerGuild);
                return;
            }

            final String playerArg = args[1];

            // The target is matched by name against the guild's members, not as an online Player,
            // so offline members can be edited too.
            if (!guild.isMember(playerArg)) {
                MessageUtil.sendMessage(player, messageConfiguration -> messageConfiguration.noMemberYourGuild);
                return;
            }

            // The owner's permissions cannot be edited, so the menu is never opened for the owner.
            if (guild.isOwner(playerArg)) {
                MessageUtil.sendMessage(player, messageConfiguration -> messageConfiguration.noEditPermissionOwnerGuild);
                return;
            }

            openInventory(player, playerArg, guild);
        });
    }

    private void openInventory(Player player, String playerArg, Guild guild){
        final Inventory inventory = plugin.getGuiAPI().create(plugin.getInventoryConfiguration().permissionsGui);
        inventory.setAutomaticPaginationEnabled(false);

        // Permissions whose configured item key has no item in the layout are skipped and get no
        // slot.
        for(Permissions permission : Permissions.values()){
            final ItemStack item = inventory.getInventoryConfiguration().getItem(permission.getItemInConfig());
            if(item == null) continue;
            // Lore reflects the target's permission state at the moment the menu is built; it is
            // only refreshed by reopening.
            inventory.setItem(inventory.getInventoryConfiguration().getSlots(permission.getItemInConfig()), new ItemBuilder(item)
                            .lore(guild.hasPermission(playerArg, permission) ?
                             plugin.getInventoryConfiguration().enablePermissionLore
                            : plugin.getInventoryConfiguration().disablePermissionLore)
                            .getItem(),
                    inventoryClickEvent -> {
                // Toggle first, then rebuild, so the reopened menu shows the new enabled or
                // disabled lore.
                guild.togglePermission(playerArg, permission);
                openInventory(player, playerArg, guild);
            });
        }

        inventory.openInventory(player);
    }

    @Override
    public List<String> tabComplete(CommandSender sender, String alias, String[] args) {
        // Suggestions come only for the second argument: member UUIDs are resolved to names,
        // unknown names (null) are dropped, and prefixes match case-insensitively ("ab" matches
        // "Abc").
        if (args.length == 2) {
            final Optional<Guild> optionalGuild = plugin.getGuildManager().getGuild((Player) sender);
            if (optionalGuild.isPresent()) {
                final Guild guild = optionalGuild.get();
                if (guild.isOwner((Player) sender)) {
                    return guild.getMembers().stream()
                            .map(uuid -> Bukkit.getOfflinePlayer(uuid).getName())
                            .filter(Objects::nonNull)
                            .filter(s -> s.toLowerCase().startsWith(args[1].toLowerCase()))
                            .collect(Collectors.toList());
                }
            }
        }
        return Collections.emptyList();
    }
}
