/*
 * Builds a two-level chest menu for a guild's missions. onCommand returns early unless the player
 * has a guild with the MISSION_COMMAND permission, then calls openMainInventory. That menu places
 * one item per configured mission, and clicking one calls openMissionInventory. The mission menu
 * draws one item per level from the guild's progress, plus a reset item "X" and a back item "Y".
 * Every click that changes state builds a fresh menu and reopens it, so the items always reflect
 * current progress.
 */
package pl.welletra.gildie.command.player;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Optional;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

import pl.welletra.gildie.AfteroweGildie;
import pl.welletra.gildie.api.command.PlayerCommand;
import pl.welletra.gildie.api.util.message.MessageUtil;
import pl.welletra.gildie.enums.Permissions;
import pl.welletra.schowek.lib.gui.item.ItemBuilder;
import pl.welletra.schowek.lib.gui.menu.Inventory;
import pl.welletra.schowek.lib.gui.util.Pair;
import pl.welletra.gildie.object.Guild;
import pl.welletra.gildie.object.GuildMission;
import pl.welletra.gildie.object.GuildMissionProgress;

public class MissionCommand extends PlayerCommand {
    private final AfteroweGildie plugin;

    public MissionCommand(AfteroweGildie plugin) {
        super("misje", "afterowegildie.misje",
                "",
                "misja", "zadania", "zadanie");
        this.plugin = plugin;
    }

    @Override
    public void onCommand(Player player, String[] args) {
        // The isPresent check returns early, so the ifPresent body below only ever runs with a
        // guild.
        final Optional<Guild> optionalGuild = plugin.getGuildManager().getGuild((player));
        if (!optionalGuild.isPresent()) {
            MessageUtil.sendMessage(player, messageConfiguration -> messageConfiguration.noHasGuild);
            return;
        }
        optionalGuild.ifPresent(guild -> {
            // Guild permission checked per member: a player in a guild without MISSION_COMMAND
            // gets a denial message and no menu.
            if(!guild.hasPermission(player, Permissions.MISSION_COMMAND)){
                MessageUtil.sendMessage(player, messageConfiguration -> messageConfiguration.denyMissionCommand);
                return;
            }
            openMainInventory(player, guild);
        });
    }

    private void openMainInventory(Player player, Guild guild){
        // A new Inventory is created from the configured layout on each call, which is why callers
        // reopen the menu instead of editing items in place.
        final Inventory inventory = plugin.getGuiAPI().create(plugin.getInventoryConfiguration().guildMissions);
        inventory.setAutomaticPaginationEnabled(false);

        // Each mission's map key becomes a slot name by string concatenation (key 3 becomes "3"),
        // and the layout resolves that name to slots; the click handler captures this mission so
        // the detail menu opens for it.
        plugin.getMissionConfiguration().missions.forEach((integer, mission) ->
                inventory.setItem(
                        inventory.getInventoryConfiguration().getSlots(integer+""),
                        mission.getItemInGui(), inventoryClickEvent -> openMissionInventory(player, guild, mission)));

        inventory.openInventory(player);
    }

    /**
     * Detail menu for one mission, rebuilt from scratch on every call so that start, reset and
     * progress changes show immediately.
     */
    private void openMissionInventory(Player player, Guild guild, GuildMission mission){
        final Inventory inventory = plugin.getGuiAPI().create(plugin.getInventoryConfiguration().guildMissionLevels);
        inventory.setAutomaticPaginationEnabled(false);
        // Only the owner may reset; when the guild has no progress for this mission the reset is
        // skipped, but the menu is still reopened and the success message still sent.
        inventory.setItemWithEvent("X", inventoryClickEvent -> {
            if(!guild.isOwner(player)) {
                MessageUtil.sendMessage(player, messageConfiguration -> messageConfiguration.noOwnerGuild);
                return;
            }
            final GuildMissionProgress progress = guild.getGuildMissionProgress(mission);
            if(progress != null) progress.resetProgress();
            openMissionInventory(player, guild, mission);
            MessageUtil.sendMessage(player, messageConfiguration -> messageConfiguration.missionResetSuccess);
        });
        // Back button: returns to the mission list for the same player and guild.
        inventory.setItemWithEvent("Y", inventoryClickEvent -> openMainInventory(player, guild));

        mission.getLevels().forEach((level, guildMissionLevel) -> {
            // {AMOUNT} falls back to 0 when the guild has no progress object for this mission, so
            // the placeholder never reads from null.
            final List<Pair<String, Object>> itemPlaceholder = Arrays.asList(
                    Pair.of("{LEVEL}", level),
                    Pair.of("{LEVEL}", level),
                    Pair.of("{REQUIRED_AMOUNT}", guildMissionLevel.getRequiredAmountToCompleteLevel()),
                    Pair.of("{MONEY}", guildMissionLevel.getGiveMoney()),
                    Pair.of("{AMOUNT}", guild.getGuildMissionProgress(mission) != null ? guild.getGuildMissionProgress(mission).getAmount() : 0)
            );

            // A not-yet-started mission only gets a clickable start item on level 1; starting it
            // and reopening lets the progress branch below draw the levels.
            if(level == 1 && !guild.hasGuildMission(mission)){
                inventory.setItem(inventory.getInventoryConfiguration().getSlots(level+""),
                        new ItemBuilder(plugin.getInventoryConfiguration().startMission)
                                .withPlaceholder(itemPlaceholder)
                                .getItem(),
                        inventoryClickEvent -> {
                    guild.startGuildMission(mission);
                    openMissionInventory(player, guild, mission);
                });
            }

            // With progress present, exactly one of the three comparisons matches each level, so
            // each slot gets one item: at mission level 3, levels 1 and 2 show unlocked, 3 in
            // progress, and 4 and up locked. Their click handlers do nothing.
            if(guild.getGuildMissionProgress(mission) != null){
                final GuildMissionProgress progress = guild.getGuildMissionProgress(mission);
                if(progress.getMissionLevel() > level){
                    inventory.setItem(inventory.getInventoryConfiguration().getSlots(level+""),
                            new ItemBuilder(plugin.getInventoryConfiguration().missionUnlock)
                                    .withPlaceholder(itemPlaceholder)
                                    .getItem(),
                            inventoryClickEvent -> {});
                }

                if(progress.getMissionLevel() == level){
                    inventory.setItem(inventory.getInventoryConfiguration().getSlots(level+""),
                            new ItemBuilder(plugin.getInventoryConfiguration().missionInProgress)
                                    .withPlaceholder(itemPlaceholder)
                                    .getItem(),
                            inventoryClickEvent -> {});
                }

                if(progress.getMissionLevel() < level){
                    inventory.setItem(inventory.getInventoryConfiguration().getSlots(level+""),
                            new ItemBuilder(plugin.getInventoryConfiguration().missionLock)
                                    .withPlaceholder(itemPlaceholder)
                                    .getItem(),
                            inventoryClickEvent -> {});
                }
            }

        });

        inventory.openInventory(player);
    }

    /**
     * This command offers no tab suggestions.
     */
    @Override
    public List<String> tabComplete(CommandSender sender, String alias, String[] args) {
        return Collections.emptyList();
    }
}
