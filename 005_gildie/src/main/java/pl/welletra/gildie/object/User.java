/*
 * Holds one player's saved statistics (name, points, kills, deaths) and transient state: the guild
 * region last entered, who last killed them, their ranking position and pending guild invites.
 * Setters for the statistics call changes() from Changes, while the transient setters do not.
 * Invites live in a concurrent map from guild UUID to an expiry instant five minutes after the
 * invite.
 */
package pl.welletra.gildie.object;

import java.time.Duration;
import java.time.Instant;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

import pl.welletra.gildie.AfteroweGildie;

public class User extends Changes {

    private final UUID uuid;
    private String playerName;
    private int points;
    private int deaths;
    private int kills;
    private int pointsPosition;
    private UUID enterRegionUnique;
    private UUID lastKilledBy;

    private final Map<UUID, Instant> invitedToGuilds = new ConcurrentHashMap<>();

    /**
     * New players start with the configured startPoints and zero kills and deaths.
     */
    public User(Player player) {
        this.uuid = player.getUniqueId();
        this.playerName = player.getName();
        this.points = AfteroweGildie.getPlugin().getPluginConfiguration().startPoints;
    }

    /**
     * Fields are assigned directly, bypassing the setters, then setChanges(false) is called last.
     */
    public User(UUID uuid, String playerName, int points, int deaths, int kills) {
        this.uuid = uuid;
        this.playerName = playerName;
        this.points = points;
        this.deaths = deaths;
        this.kills = kills;
        this.setChanges(false);
    }

    public UUID getUniqueId() {
        return this.uuid;
    }

    public String getPlayerName() {
        return this.playerName;
    }

    public void setPlayerName(String playerName) {
        this.playerName = playerName;
        this.changes();
    }

    public Player getPlayer() {
        return Bukkit.getPlayer(this.uuid);
    }

    public int getPoints() {
        return this.points;
    }

    public void setPoints(int points) {
        this.points = points;
        this.changes();
    }

    public void addPoints(int points) {
        this.points += points;
        this.changes();
    }

    /*
    * enterRegionUnique
    */

    public boolean hasEnteredRegion() {
        if(enterRegionUnique == null) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Stores only the guild's UUID; null clears it and makes hasEnteredRegion false.
     */
    public void setEnterRegionUnique(Guild guild) {
        this.enterRegionUnique = guild == null ? null : guild.getUniqueId();
    }

    /**
     * No lower bound: 10 points minus 25 gives -15.
     */
    public void removePoints(int points) {
        this.points -= points;
        this.changes();
    }

    public int getDeaths() {
        return this.deaths;
    }

    public void setDeaths(int deaths) {
        this.deaths = deaths;
        this.changes();
    }

    public void addDeaths(int deaths) {
        this.deaths += deaths;
        this.changes();
    }

    public int getKills() {
        return this.kills;
    }

    public void addKills(int kills) {
        this.kills += kills;
        this.changes();
    }

    public void setKills(int kills) {
        this.kills = kills;
        this.changes();
    }

    public int getPointsPosition() {
        return this.pointsPosition;
    }

    /**
     * Unlike the statistics setters, this does not call changes().
     */
    public void setPointsPosition(int pointsPosition) {
        this.pointsPosition = pointsPosition;
    }

    public UUID getLastKilledBy() {
        return this.lastKilledBy;
    }

    public void setLastKilledBy(UUID lastKilledBy) {
        this.lastKilledBy = lastKilledBy;
    }

    /**
     * Lists guilds whose expiry is still ahead; expired entries are filtered out but stay in the
     * map until isInviteGuild meets them.
     */
    public List<UUID> getInvitedGuild() {
        return this.invitedToGuilds.entrySet().stream()
                .filter(entry -> Instant.now().isBefore(entry.getValue()))
                .map(Map.Entry::getKey)
                .collect(Collectors.toList());
    }

    /**
     * A repeated invite replaces the old expiry, restarting the five minutes.
     */
    public void addInviteToGuild(Guild guild) {
        this.invitedToGuilds.put(guild.getUniqueId(), Instant.now().plus(Duration.ofMinutes(5)));
    }

    public void removeInviteGuild(Guild guild) {
        this.invitedToGuilds.remove(guild.getUniqueId());
    }

    /**
     * An expired invite is removed here as a side effect and counts as no invite.
     */
    public boolean isInviteGuild(Guild guild) {
        Instant instant = this.invitedToGuilds.get(guild.getUniqueId());
        if(instant == null) {
            return false;
        } else if(Instant.now().isAfter(instant)){
            this.invitedToGuilds.remove(guild.getUniqueId());
            return false;
        }
        return true;
    }


}
