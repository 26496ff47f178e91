/*
 * Handles the guild creation subcommand: it runs a chain of checks that each stop with a message
 * on the first failure. The checks cover configuration switches, blocked worlds, argument format
 * and length, blocked names, uniqueness, existing membership, nearby regions, required items,
 * spawn distance and world border margin. Only after every check passes does it take the items and
 * build a Guild with a fresh Region. It then places the heart block, registers the guild with the
 * manager, saves it on an async task, spawns the hologram, teleports the owner and broadcasts the
 * result.
 */
package pl.welletra.gildie.command.player;

import java.time.Instant;
import java.util.Collections;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.WorldBorder;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

import pl.welletra.gildie.AfteroweGildie;
import pl.welletra.gildie.api.command.PlayerCommand;
import pl.welletra.gildie.api.util.message.Formatter;
import pl.welletra.gildie.api.util.message.MessageUtil;
import pl.welletra.gildie.api.util.title.TitleAPI;
import pl.welletra.gildie.configuration.PluginConfiguration;
import pl.welletra.gildie.manager.GuildManager;
import pl.welletra.gildie.object.Guild;
import pl.welletra.gildie.object.Region;
import pl.welletra.schowek.util.ItemUtil;
import pl.welletra.gildie.util.LocationUtil;
import pl.welletra.gildie.util.RegionBox;

public class CreateCommand extends PlayerCommand {

    private final AfteroweGildie plugin;

    public CreateCommand(AfteroweGildie plugin){
        super("zaloz","afterowegildie.create","");
        this.plugin = plugin;
    }

    @Override
    public void onCommand(Player player, String[] args) {
        PluginConfiguration pluginConfiguration = plugin.getPluginConfiguration();
        if (!pluginConfiguration.allowCreateGuild){
            MessageUtil.sendMessage(player, messages -> messages.createGuildIsDisable);
            return;
        }
        if (pluginConfiguration.createGuildBlockedWorlds.stream()
                .anyMatch(string -> string.equalsIgnoreCase(player.getWorld().getName()))){
            MessageUtil.sendMessage(player, messages -> messages.createGuildBlockedWorld);
            return;
        }
        // args[0] is the subcommand word itself, so "/g zaloz ABC Wilki" arrives as
        // ["zaloz","ABC","Wilki"]. The tag is therefore args[1] and the name is args[2], and any
        // other count is rejected.
        if (args.length != 3){
            MessageUtil.sendMessage(player, Formatter.of(messages -> messages.wrongCommandUsage)
                    .with("USAGE", "/g zaloz (tag) (nazwa)"));
            return;
        }
        String tag = args[1];
        // matches() must cover the whole string and "+" needs at least one character, so only
        // non-empty ASCII letters pass: "AB1", "A_B" and letters with Polish diacritics are all
        // rejected.
        if (!tag.matches("[a-zA-Z]+")) {
            MessageUtil.sendMessage(player, messages -> messages.createGuildOnlyLetters);
            return;
        }
        // Both bounds are inclusive. With a min of 2 and a max of 4, "AB" and "ABCD" pass but "A"
        // and "ABCDE" are rejected.
        if (tag.length() < pluginConfiguration.guildTagMinLength || tag.length() > pluginConfiguration.guildTagMaxLength){
            MessageUtil.sendMessage(player, Formatter.of(messages -> messages.createGuildTagRequiredLength)
                    .with("MIN", pluginConfiguration.guildTagMinLength)
                    .with("MAX", pluginConfiguration.guildTagMaxLength));
            return;
        }
        String name = args[2];
        if (!name.matches("[a-zA-Z]+")) {
            MessageUtil.sendMessage(player, messages -> messages.createGuildOnlyLetters);
            return;
        }
        if (name.length() < pluginConfiguration.guildNameMinLength || name.length() > pluginConfiguration.guildNameMaxLength){
            MessageUtil.sendMessage(player, Formatter.of(messages -> messages.createGuildNameRequiredLength)
                    .with("MIN", pluginConfiguration.guildNameMinLength)
                    .with("MAX", pluginConfiguration.guildNameMaxLength));
            return;
        }
        // The blocked list is compared case-insensitively against the name only; the tag is never
        // checked against it.
        if (pluginConfiguration.createGuildBlockedNames.stream().anyMatch(string -> string.equalsIgnoreCase(name))){
            MessageUtil.sendMessage(player, messages -> messages.createGuildBlockedName);
            return;
        }
        GuildManager guildManager = plugin.getGuildManager();
        if (guildManager.isGuildTagExists(tag)){
            MessageUtil.sendMessage(player, messages -> messages.tagGuildAlreadyExists);
            return;
        }
        if (guildManager.isGuildNameExists(name)){
            MessageUtil.sendMessage(player, messages -> messages.nameGuildAlreadyExists);
            return;
        }
        if (guildManager.hasGuild(player)){
            MessageUtil.sendMessage(player, messages -> messages.alreadyHasGuild);
            return;
        }
        if (guildManager.isNearRegion(player.getLocation())){
            MessageUtil.sendMessage(player, messages -> messages.createNearOtherRegion);
            return;
        }
        // Instead of sending a message, a player who lacks the items is made to run "/g itemy",
        // and nothing is removed from the inventory.
        if (!ItemUtil.hasItems(player, pluginConfiguration.createGuildItems)){
            player.chat("/g itemy");
            return;
        }
        // The required distance adds the starting region size, the configured spawn margin and the
        // max enlarge value. For example, 20 + 100 + 50 = 170; a player 169 blocks from spawn is
        // refused, while one exactly 170 blocks away passes because the test is strictly greater.
        int spawnDistance = pluginConfiguration.createGuildStartRegionSize + pluginConfiguration.createGuildSpawnDistance + pluginConfiguration.getMaxGuildEnlarge();
        if (spawnDistance > LocationUtil.flatDistance(player.getWorld().getSpawnLocation(), player.getLocation())){
            MessageUtil.sendMessage(player, Formatter.of(messages -> messages.createGuildSpawnDistance).with("DISTANCE", spawnDistance));
            return;
        }
        // The region is centred on the player's block X and Z, but its Y comes from configuration,
        // not from the player's height.
        Region region = new Region(new Location(player.getWorld(), player.getLocation().getBlockX(),
                pluginConfiguration.createGuildY, player.getLocation().getBlockZ()),
                pluginConfiguration.createGuildStartRegionSize);
        World world = player.getWorld();
        WorldBorder border = player.getWorld().getWorldBorder(); 
        // Half the border size is its radius. With a size of 2000 and a border distance of 50, the
        // allowed box reaches 950 blocks from the border centre on X and Z and spans the world's
        // max height.
        double radius = (border.getSize() / 2.0);
        RegionBox bbox = RegionBox.of(
                    border.getCenter().toVector(),
                    radius-pluginConfiguration.createGuildBorderDistance, world.getMaxHeight(), radius-pluginConfiguration.createGuildBorderDistance
                );

        RegionBox gbox = RegionBox.of(region.getFirstCorner(), region.getSecondCorner());

        // The whole region box, from both corners, must fit inside the shrunken border box, not
        // just its centre.
        if(!bbox.contains(gbox)) {
            MessageUtil.sendMessage(player, messages -> messages.createGuildBorderDistance);
            return;
        }

        // Items are removed only here, after every check has passed, so a refused creation costs
        // nothing.
        player.getInventory().removeItem(ItemUtil.toArray(pluginConfiguration.createGuildItems));

        Guild guild = new Guild(name, tag, player);
        guild.setLives(plugin.getPluginConfiguration().createGuildLives);
        // Validity and war protection are stored as absolute instants, computed as the current
        // time plus the configured durations.
        guild.setValidity(Instant.now().plus(plugin.getPluginConfiguration().createValidityTime));
        guild.setWarProtection(Instant.now().plus(plugin.getPluginConfiguration().createWarProtection));
        guild.setRegion(region);

        // The heart block is set at the region centre first, and createRoom is then built around
        // that same point.
        region.getCenter().getBlock().setType(pluginConfiguration.guildHeartBlock);
        LocationUtil.createRoom(region.getCenter());

        guildManager.addGuild(guild);

        // The guild is added to the manager before the save is scheduled, so lookups see it at
        // once; the storage write then runs off the main thread.
        Bukkit.getScheduler().runTaskAsynchronously(plugin, () -> plugin.getStorage().save(guild));

        region.createHologram();
        player.teleport(region.getHome());

        MessageUtil.sendBroadcastMessage(Formatter.of(messages -> messages.broadcastCreateGuild)
                .with("PLAYER", player.getName())
                .with("GUILD_NAME", name)
                .with("GUILD_TAG", tag));
        TitleAPI.sendTitle(player,
                (messages -> messages.createGuildTitle));
    }

    /**
     * No suggestions are offered for the tag or the name.
     */
    @Override
    public List<String> tabComplete(CommandSender sender, String alias, String[] args) {
        return Collections.emptyList();
    }
}
