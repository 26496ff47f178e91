/*
 * Opens the guild's treasure inventory for a member whose guild grants the TREASURE_COMMAND
 * permission. The guild is flagged as changed before the inventory is shown.
 */
package pl.welletra.gildie.command.player;

import java.util.Collections;
import java.util.List;
import java.util.Optional;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

import pl.welletra.gildie.AfteroweGildie;
import pl.welletra.gildie.api.command.PlayerCommand;
import pl.welletra.gildie.api.util.message.MessageUtil;
import pl.welletra.gildie.enums.Permissions;
import pl.welletra.gildie.object.Guild;

public class TreasureCommand extends PlayerCommand {
    private final AfteroweGildie plugin;

    public TreasureCommand(AfteroweGildie plugin) {
        super("sejf", "afterowegildie.treasure", "",
                "skarbiec", "magazyn");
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
            // Access is a per-member guild permission, so the owner can grant or revoke it through
            // the permissions menu.
            if(!guild.hasPermission(player, Permissions.TREASURE_COMMAND)){
                MessageUtil.sendMessage(player, messageConfiguration -> messageConfiguration.denyTreasureCommand);
                return;
            }
            // The flag is set on every open, whether or not the player then moves any items.
            guild.setChanges(true);
            // Opens the Bukkit inventory held by the guild directly, not a menu built through the
            // GUI API.
            player.openInventory(guild.getTreasure());
        });
    }

    @Override
    public List<String> tabComplete(CommandSender sender, String alias, String[] args) {
        return Collections.emptyList();
    }
}
