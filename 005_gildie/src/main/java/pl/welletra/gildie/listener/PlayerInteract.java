/*
 * Reacts to clicks on the centre block of a guild region, and any click on that exact block is
 * cancelled. A player whose guild is at war with the region's guild takes one life from it, unless
 * that guild is under war protection. A member of the region's guild gets the guild info sheet
 * instead. A capture moves one life to the attacking guild, advances its WIN_WARS missions, and
 * puts the losing guild under fresh war protection. It then notifies both guilds and the server,
 * and deletes the losing guild once its lives reach zero or below.
 */
package pl.welletra.gildie.listener;

import java.time.Instant;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

import org.bukkit.Bukkit;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.scheduler.BukkitTask;

import pl.welletra.gildie.AfteroweGildie;
import pl.welletra.schowek.api.util.color.IridiumColorAPI;
import pl.welletra.gildie.api.util.message.Formatter;
import pl.welletra.gildie.api.util.message.MessageUtil;
import pl.welletra.gildie.enums.MissionType;
import pl.welletra.gildie.object.Guild;
import pl.welletra.gildie.util.SoundUtil;
import pl.welletra.gildie.util.TimeUtil;

public class PlayerInteract implements Listener {

    private final AfteroweGildie plugin;
    public PlayerInteract(AfteroweGildie plugin) {
        // Constructing the listener registers it, so the plugin needs to create it only once.
        Bukkit.getPluginManager().registerEvents(this, plugin);
        this.plugin = plugin;
    }

    private final Map<UUID, BukkitTask> tryHackTask = new ConcurrentHashMap<>();

    @EventHandler
    public void onPlayerInteract(PlayerInteractEvent event) {
        Player player = event.getPlayer();

        // Both left and right clicks on a block count; clicks into the air never reach the region
        // lookup.
        if(event.getAction() == Action.LEFT_CLICK_BLOCK || event.getAction() == Action.RIGHT_CLICK_BLOCK) {
            Block block = event.getClickedBlock();

            if(block == null) return;

            // Clicks outside any guild region fall through with the event left as it was.
            plugin.getGuildManager().findRegionAtLocation(block.getLocation()).ifPresent(region -> {
                Guild guild = region.getGuild();

                // Only the exact centre location triggers anything; other blocks inside the region
                // are not handled by this listener.
                if(block.getLocation().equals(region.getCenter())) {
                    // Cancelling before any other check means the centre block cannot be used by
                    // anyone, member or not, guildless or at war.
                    event.setCancelled(true);

                    if(!guild.isMember(player)) {
                        Optional<Guild> attackerGuildOptional = plugin.getGuildManager().getGuild(player);

                        // A non-member with no guild gets nothing beyond the cancelled click,
                        // since the lambda never runs.
                        attackerGuildOptional.ifPresent(attackerGuild -> {
                            // Check if attackerGuild is war guild
                            if(!guild.isWarGuild(attackerGuild)) {
                                MessageUtil.sendMessage(player, (Formatter.of((messages) -> messages.notWarThisGuild).with("GUILD_TAG", guild.getTag())));
                                // This return leaves only the lambda; the member check further
                                // down is false for this player, so nothing else happens on the
                                // click.
                                return;
                            }

                            // Check war protection
                            if(guild.isWarProtection()) {
                                MessageUtil.sendMessage(player, Formatter.of((messages) -> messages.guildHasWarProtection)
                                        .with("TIME", TimeUtil.instantToString(guild.getWarProtection())));
                                // A refused attempt changes no lives, missions or protection, so
                                // the attacker can retry once the protection time shown has
                                // passed.
                                return;
                            }

                            // go to attackerGuild
                            attackerGuild.addLives(1);

                            // MISSION TYPE: WIN_WARS
                            attackerGuild.getActiveMissionsProgress().stream()
                                    .filter(progress -> progress.getMissionType() == MissionType.WIN_WARS)
                                    .forEach(progress -> {
                                        // Each capture adds one to every active WIN_WARS progress
                                        // of the attacking guild; completing a level pays every
                                        // member and reports getMissionLevel() - 1, the level just
                                        // finished.
                                        progress.addAmount();

                                        if(progress.isCompleteLevel()) {
                                            progress.addMissionLevel();

                                            attackerGuild.getMembers().stream()
                                                    .map(Bukkit::getOfflinePlayer)
                                                    .forEach(offlinePlayer -> {
                                                        plugin.getEconomy().depositPlayer(offlinePlayer, progress.getCompleteLevelMoney());

                                                        if(offlinePlayer.isOnline()) {
                                                            SoundUtil.playSound(offlinePlayer.getPlayer(), plugin.getPluginConfiguration().guildMissionLevelCompleteSound);

                                                            MessageUtil.sendMessage(offlinePlayer.getPlayer(), Formatter.of((message) -> message.completeMissionLevel)
                                                                    .with("LEVEL", progress.getMissionLevel() - 1)
                                                                    .with("MISSION", progress.getMissionName())
                                                                    .with("MONEY", progress.getCompleteLevelMoney()));
                                                        }
                                                    });
                                        }
                                    });

                            // go to loseguild
                            guild.removeLives(1);
                            // Protection starts now and lasts warProtectionAfterWar, so further
                            // capture clicks against this guild are refused by the protection
                            // check above until that time passes.
                            guild.setWarProtection(Instant.now().plus(plugin.getPluginConfiguration().warProtectionAfterWar));

                            // Each guild is told about the capture, and each message names the
                            // other guild.
                            attackerGuild.sendToMembers(Formatter.of((message) -> message.broadcastTakeLiveOtherGuild)
                                    .with("GUILD_NAME", guild.getName())
                                    .with("GUILD_TAG", guild.getTag()).apply());
                            guild.sendToMembers(Formatter.of((message) -> message.broadcastLoseLive)
                                    .with("GUILD_NAME", attackerGuild.getName())
                                    .with("GUILD_TAG", attackerGuild.getTag()).apply());

                            // Lives are compared after the decrement: a guild with 1 life drops to
                            // 0 and is deleted, while one with 3 drops to 2 and only the life-loss
                            // broadcast goes out.
                            if(guild.getLives() <= 0) {
                                // this guild has no lives

                                player.closeInventory();
                                MessageUtil.sendBroadcastMessage(Formatter.of((message) -> message.broadcastWinWar)
                                        .with("WIN_GUILD_NAME", attackerGuild.getName())
                                        .with("WIN_GUILD_TAG", attackerGuild.getTag())
                                        .with("LOSE_GUILD_NAME", guild.getName())
                                        .with("LOSE_GUILD_TAG", guild.getTag()));
                                // The defeat broadcast is built and sent before deletion, while
                                // the losing guild's name and tag are still read from a live
                                // guild.
                                plugin.getGuildManager().deleteGuild(guild);
                            } else {
                                player.closeInventory();
                                MessageUtil.sendBroadcastMessage(Formatter.of((message) -> message.broadcastRemoveLiveWhileWar)
                                        .with("WIN_GUILD_NAME", attackerGuild.getName())
                                        .with("WIN_GUILD_TAG", attackerGuild.getTag())
                                        .with("LOSE_GUILD_NAME", guild.getName())
                                        .with("LOSE_GUILD_TAG", guild.getTag()));
                            }
                        });
                    }

                    // This is a separate check rather than an else, but the capture branch above
                    // only runs for non-members, so one click never does both.
                    if(guild.isMember(player)) {
                        // Member and vice-leader names are coloured with onlineMemberColor or
                        // offlineMemberColor by current online state and joined with ", ". Dates
                        // come from TimeUtil.formatDate and region data from the guild's own
                        // region.
                        MessageUtil.sendMessage(player, Formatter.ofList(message -> message.guildInfo)
                                .with("GUILD_TAG", guild.getTag())
                                .with("GUILD_NAME", guild.getName())
                                .with("OWNER", guild.getOwner().getName())
                                .with("CREATED", TimeUtil.formatDate(guild.getCreated()))
                                .with("LIVES", guild.getLives())
                                .with("VALIDITY", TimeUtil.formatDate(guild.getValidity()))
                                .with("PROTECTION", TimeUtil.formatDate(guild.getWarProtection()))
                                .with("MEMBERS", guild.getMembers().stream()
                                .map(Bukkit::getOfflinePlayer)
                                .map(offlinePlayer -> IridiumColorAPI.process(
                                        (offlinePlayer.isOnline() ? plugin.getPluginConfiguration().onlineMemberColor : plugin.getPluginConfiguration().offlineMemberColor) + offlinePlayer.getName()))
                                .collect(Collectors.joining(", ")))
                                .with("VLEADERS", guild.getVleaders().stream()
                                .map(Bukkit::getOfflinePlayer)
                                .map(offlinePlayer -> IridiumColorAPI.process(
                                        (offlinePlayer.isOnline() ? plugin.getPluginConfiguration().onlineMemberColor : plugin.getPluginConfiguration().offlineMemberColor) + offlinePlayer.getName()))
                                .collect(Collectors.joining(", ")))

                                .with("KILLS", guild.getKills())
                                .with("DEATHS", guild.getDeaths())

                                .with("POINTS", guild.getPoints())
                                .with("POSITION", guild.getPointsPosition())

                                .with("LIVES", guild.getLives())

                                .with("REGION_SIZE", guild.getRegion().getSize())
                                .with("REGION_LEVEL", guild.getRegion().getEnlarge()));
                    }
                }
            });
        }
    }
}
