/*
 * Watches player movement between blocks to drive two things: DISTANCE mission progress for the
 * player's guild, and the enter and leave titles for guild regions. onMove ignores moves that stay
 * inside one block and adds one unit of DISTANCE progress per block step while the player is not
 * flying. It then checks the destination against guild regions using the per-user entered-region
 * flag. PlayerTeleport reads and writes that same flag, so both listeners must keep it consistent.
 */
package pl.welletra.gildie.listener;

import java.util.Objects;
import java.util.Optional;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerMoveEvent;

import pl.welletra.gildie.AfteroweGildie;
import pl.welletra.gildie.api.util.message.Formatter;
import pl.welletra.gildie.api.util.message.MessageUtil;
import pl.welletra.gildie.api.util.title.TitleAPI;
import pl.welletra.gildie.enums.MissionType;
import pl.welletra.gildie.object.Guild;
import pl.welletra.gildie.object.Region;
import pl.welletra.gildie.object.User;
import pl.welletra.gildie.util.SoundUtil;

public class PlayerMove implements Listener {

    private final AfteroweGildie plugin;
    public PlayerMove(AfteroweGildie plugin) {
        this.plugin = plugin;
        // Constructing the listener registers it, so one instance is enough.
        Bukkit.getPluginManager().registerEvents(this, plugin);
    }

    /**
     * Runs at MONITOR priority and skips cancelled moves, so a move that another plugin cancels
     * counts no progress and changes no region state.
     */
    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
    public void onMove(PlayerMoveEvent event) {

        Location from = event.getFrom();
        Location to = event.getTo();
        Player player = event.getPlayer();

        // A move with no destination is dropped before any location is compared.
        if(to == null) {
            return;
        }

        // Only a change in whole block coordinates continues, so turning the head or shifting
        // inside one block does nothing; vertical steps such as jumps do count.
        if(from.getBlockX() == to.getBlockX() && from.getBlockY() == to.getBlockY() && from.getBlockZ() == to.getBlockZ()) {
            return;
        }

        // MISSION TYPE: DISTANCE
        if(!player.isFlying()) {
            // Progress grows by one per handled event, not by distance; a single event that
            // changes both X and Z still adds just 1.
            plugin.getGuildManager().getGuild(player).ifPresent(guild -> {
                guild.getActiveMissionsProgress().stream()
                        .filter(progress -> progress.getMissionType() == MissionType.DISTANCE)
                        .forEach(progress -> {
                            progress.addAmount();

                            if(progress.isCompleteLevel()) {
                                // The level is raised before the payout, so the message reports
                                // getMissionLevel() - 1, the level just completed, and every
                                // member is paid whether online or not.
                                progress.addMissionLevel();
                                guild.getMembers().stream()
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
            });
        }

        // The user is fetched on every block step because the region flag lives on it.
        User user = plugin.getUserManager().findOrCreate(player);

        Optional<Region> regionOptional = plugin.getGuildManager().findRegionAtLocation(to);

        // leave from region
        if(!regionOptional.isPresent()) {
            // Leaving is recognised only when the previous position lay inside a region and the
            // new one does not; the title names the guild of the region just left.
            plugin.getGuildManager().findRegionAtLocation(from).map(Region::getGuild).ifPresent(guild -> {
                // hasEnteredRegion is used as a boolean flag for whether the player is in a
                // region, and setting it to null marks that they have left.
                if(user.hasEnteredRegion()) {
                    user.setEnterRegionUnique(null);

                    // send title
                    sendNotificationLeave(player, guild);
                }
            });
        } else {
            Guild guild = regionOptional.get().getGuild();

            // enter to region
            if(!user.hasEnteredRegion()) {
                // The flag is set only when it was clear, so walking straight from one guild's
                // region into an adjacent one keeps the first flag and shows no new title.
                user.setEnterRegionUnique(guild);

                // send title
                sendNotificationEnter(player, guild);
            }
        }

    }

    private void sendNotificationLeave(Player player, Guild guild) {
        // Objects.requireNonNull throws a NullPointerException if the owner's name is unknown, so
        // no title is sent then; the enter title below behaves the same.
        TitleAPI.sendTitle(player, (message) -> message.leaveFromGuildRegion, Formatter.of("GUILD_TAG", guild.getTag())
                .with("PLAYER", Objects.requireNonNull(guild.getOwner().getName())));
    }

    private void sendNotificationEnter(Player player, Guild guild) {
        TitleAPI.sendTitle(player, (message) -> message.enterGuildRegion, Formatter.of("GUILD_TAG", guild.getTag())
                .with("PLAYER", Objects.requireNonNull(guild.getOwner().getName())));
    }
}
