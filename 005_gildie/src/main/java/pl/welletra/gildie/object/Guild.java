/*
 * Holds one guild's state: the owner, members with their permission lists, vice-leaders,
 * alliances, region, lives, timed instants, treasure inventory and mission progress. One
 * constructor founds a new guild around an online player, and the other rebuilds a stored guild
 * and its region from loaded values. Mutators of stored state set the changes flag, and isChanges
 * also reports unsaved mission progress, so a saver can poll isChanges and then call
 * setChanges(false). Points, kills and deaths are not stored but summed from member User records
 * on each call.
 */
package pl.welletra.gildie.object;

import java.time.Duration;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

import lombok.Getter;
import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;

import pl.welletra.gildie.AfteroweGildie;
import pl.welletra.schowek.api.util.color.IridiumColorAPI;
import pl.welletra.gildie.enums.Permissions;
import pl.welletra.gildie.storage.util.StringUtil;

public class Guild {

    /**
     * Random identity made at creation; the loading constructor keeps the stored one instead.
     */
    private final UUID uuid;
    @Getter
    private final String name;
    @Getter
    private final String tag;
    private UUID owner;
    /**
     * Maps each member UUID to its granted permissions; the first constructor and setOwner put the
     * owner here with every Permissions value.
     */
    private final Map<UUID, List<Permissions>> members;
    @Getter
    private final Set<UUID> vleaders;
    @Getter
    private final Set<UUID> alliances;
    @Getter
    private Region region;
    @Getter
    private int lives;

    /**
     * Alliance invites keyed by guild UUID, each mapped to the instant it expires; expired entries
     * are only dropped when isInviteToAlliance reads them.
     */
    private final Map<UUID, Instant> invitedGuildsToAlliance;

    @Getter
    private final Instant created;
    @Getter
    private Instant warProtection;
    @Getter
    private Instant validity;
    /**
     * A new guild sets this to its creation time, so isExplodeDenyBuild is false from the start.
     */
    @Getter
    private Instant explodeDenyBuild;

    private boolean pvp;
    private boolean spvp;
    private boolean changes;
    private final Inventory treasure;
    @Getter
    private String banReason;
    /**
     * Ranking slot written from outside through setPointsPosition, which leaves the changes flag
     * untouched.
     */
    private int position;
    private final List<UUID> warGuilds;
    private final List<UUID> allowWarBuild;
    private List<GuildMissionProgress> guildMissionsProgress;

    @SuppressWarnings("deprecation")
    public Guild(String name, String tag, Player owner) {
        // The war guilds and mission progress are plain lists, not concurrent like the member and
        // alliance collections; the war-build passes are a synchronized list, since their expiry
        // runs off the main thread.
        this.warGuilds = new ArrayList<>();
        this.allowWarBuild = Collections.synchronizedList(new LinkedList<>());
        this.guildMissionsProgress = new LinkedList<>();

        this.vleaders = ConcurrentHashMap.newKeySet();
        this.invitedGuildsToAlliance = new ConcurrentHashMap<>();
        this.members = new ConcurrentHashMap<>();
        this.alliances = ConcurrentHashMap.newKeySet();
        this.uuid = UUID.randomUUID();
        this.name = name;
        this.tag = tag;
        this.owner = owner.getUniqueId();
        this.members.put(owner.getUniqueId(), Arrays.stream(Permissions.values()).collect(Collectors.toList()));
        this.lives = 0;
        this.created = Instant.now();
        this.explodeDenyBuild = Instant.now();
        this.pvp = false;
        this.spvp = false;
        // A fresh 54-slot treasure inventory with no holder, titled through the colour processor.
        this.treasure = Bukkit.createInventory(null, 54, IridiumColorAPI.process("&6Skarbiec gildii"));
        this.banReason = "-";
        // A newly founded guild has never been stored, so it starts dirty.
        this.changes = true;
    }

    /**
     * Rebuilds a stored guild; the given maps and sets are copied entry by entry into new
     * concurrent collections, so later edits to the caller's collections do not reach this guild.
     */
    @SuppressWarnings("deprecation")
    public Guild(UUID uuid, String name, String tag, UUID owner, Map<UUID, List<Permissions>> members, Set<UUID> vleaders, Set<UUID> alliances, int lives, Instant created, Instant warProtection, Instant validity, Instant explode, boolean pvp, boolean spvp, Inventory treasure, String banReason, World world, Location regionCenterLocation, Location home, int size, int enlarge, int explodeBlockBreakLevel, Map<Location, Material> regeneration, String missions) {
        this.warGuilds = new ArrayList<>();
        this.allowWarBuild = Collections.synchronizedList(new LinkedList<>());

        this.vleaders = ConcurrentHashMap.newKeySet();
        this.invitedGuildsToAlliance = new ConcurrentHashMap<>();
        this.members = new ConcurrentHashMap<>();
        this.alliances = ConcurrentHashMap.newKeySet();
        this.uuid = uuid;
        this.name = name;
        this.tag = tag;
        this.owner = owner;
        this.members.putAll(members);
        this.vleaders.addAll(vleaders);
        this.alliances.addAll(alliances);
        this.lives = lives;
        this.created = created;
        this.warProtection = warProtection;
        this.validity = validity;
        this.explodeDenyBuild = explode;
        this.pvp = pvp;
        this.spvp = spvp;
        // The loaded treasure is copied into a new inventory of the same size and title, with its
        // contents moved over by setContents.
        this.treasure = Bukkit.createInventory(null, treasure.getSize(), IridiumColorAPI.process("&6Skarbiec gildii"));
        this.treasure.setContents(treasure.getContents());
        this.banReason = banReason;

        // The region receives this guild before the constructor has finished, and its hologram is
        // created once the region exists.
        this.region = new Region(this, world, regionCenterLocation, home, size, enlarge, explodeBlockBreakLevel, regeneration);

        // Mission progress is parsed from the stored string into a mutable list.
        this.guildMissionsProgress = new LinkedList<>(StringUtil.guildMissionFromString(missions));

        this.region.createHologram();

        // The values were just loaded, so the guild starts clean.
        this.changes = false;
    }

    public UUID getUniqueId() {
        return this.uuid;
    }

    public UUID getOwnerUniqueId() {
        return this.owner;
    }

    public OfflinePlayer getOwner() {
        return Bukkit.getOfflinePlayer(this.owner);
    }

    /**
     * The new owner gains every permission; the previous owner stays a member and keeps whatever
     * list they held.
     */
    public void setOwner(Player owner) {
        this.owner = owner.getUniqueId();
        this.members.put(owner.getUniqueId(), Arrays.stream(Permissions.values()).collect(Collectors.toList()));
        this.changes = true;
    }

    public boolean isOwner(Player player) {
        return owner.equals(player.getUniqueId());
    }

    /**
     * Compares against the owner's last known name, ignoring case.
     */
    public boolean isOwner(String nick) {
        return nick.equalsIgnoreCase(this.getOwner().getName());
    }

    public Map<UUID, List<Permissions>> getMembersPermissions() {
        return this.members;
    }

    /**
     * Returns the live key view of the member map, so removing from it removes members; the owner
     * is included.
     */
    @SuppressWarnings("deprecation")
    public Set<UUID> getMembers() {
        return this.members.keySet();
    }

    @SuppressWarnings("deprecation")
    public Set<Player> getOnlineMembers() {
        // Resolves each member UUID and keeps only online players, e.g. three members with one
        // online gives a one-element set.
        return this.members.keySet()
                .stream()
                .map(Bukkit::getOfflinePlayer)
                .filter(OfflinePlayer::isOnline)
                .map(OfflinePlayer::getPlayer)
                .collect(Collectors.toSet());
    }

    public boolean isMember(Player player) {
        return this.members.containsKey(player.getUniqueId());
    }

    public boolean isMember(String name) {
        // Matches by each member's last known name, ignoring case; a UUID with no known name never
        // matches.
        return this.members.keySet().stream().anyMatch(uuid -> name.equalsIgnoreCase(Bukkit.getOfflinePlayer(uuid).getName()));
    }

    public void addMember(Player player) {
        // A new member gets only block break and place. Arrays.asList makes a fixed-size list,
        // which is why togglePermission edits a copy.
        this.members.put(player.getUniqueId(), Arrays.asList(Permissions.BLOCK_BREAK, Permissions.BLOCK_PLACE));
        this.changes = true;
    }

    public void removeMember(Player player) {
        this.members.remove(player.getUniqueId());
        this.changes = true;
    }

    public void removeMember(String name) {
        // Removes every member whose known name matches, ignoring case, and sets the flag even
        // when none matched; vice-leader status is removed separately.
        members.keySet().removeIf(uuid -> name.equalsIgnoreCase(Bukkit.getOfflinePlayer(uuid).getName()));
        this.changes = true;
    }

    public boolean hasPermission(Player player, Permissions permission) {
        if (!this.isMember(player)) {
            return false;
        }
        // The owner passes any check even if their own list lacks the permission, for instance
        // after togglePermission removed it.
        if (this.isOwner(player)) {
            return true;
        }
        return this.members.get(player.getUniqueId()).contains(permission);
    }

    public boolean hasPermission(String nick, Permissions permission) {
        if (!this.isMember(nick)) {
            return false;
        }
        // Unlike the Player overload there is no owner shortcut, so the answer comes only from the
        // stored list of a member whose name matches.
        return members.entrySet()
                .stream()
                .filter(entry -> nick.equalsIgnoreCase(Bukkit.getOfflinePlayer(entry.getKey()).getName()))
                .anyMatch(entry -> entry.getValue().contains(permission));
    }

    /**
     * An unknown nick does nothing.
     */
    public void togglePermission(String nick, Permissions permission) {
        this.members.entrySet()
                .stream()
                .filter(entry -> nick.equalsIgnoreCase(Bukkit.getOfflinePlayer(entry.getKey()).getName()))
                .findFirst()
                .ifPresent(entry -> {
                    // Edits a copy, since the stored list may be the fixed-size one from
                    // addMember, then puts it back under the same key; e.g. BLOCK_BREAK and
                    // BLOCK_PLACE toggled with BLOCK_PLACE leaves BLOCK_BREAK.
                    List<Permissions> permissions = new LinkedList<>(entry.getValue());
                    if (permissions.contains(permission)) {
                        permissions.remove(permission);
                    } else {
                        permissions.add(permission);
                    }
                    this.members.put(entry.getKey(), permissions);
                    this.changes = true;
                });
    }

    public boolean isVLeader(Player player) {
        return this.vleaders.contains(player.getUniqueId());
    }

    public void addVLeader(Player player) {
        this.vleaders.add(player.getUniqueId());
        // Promotion grants every permission, and neither removeVLeader overload takes that list
        // back.
        this.members.put(player.getUniqueId(), Arrays.stream(Permissions.values()).collect(Collectors.toList()));
        this.changes = true;
    }

    public void removeVLeader(Player player) {
        this.vleaders.remove(player.getUniqueId());
        this.changes = true;
    }

    public void removeVLeader(String name) {
        this.vleaders.removeIf(uuid -> name.equalsIgnoreCase(Bukkit.getOfflinePlayer(uuid).getName()));
        this.changes = true;
    }

    public boolean isAlliance(Guild guild) {
        return this.alliances.contains(guild.getUniqueId());
    }

    public void addAlliance(Guild alliance) {
        this.alliances.add(alliance.getUniqueId());
        this.changes = true;
    }

    public void removeAlliance(Guild alliance) {
        this.alliances.remove(alliance.getUniqueId());
        this.changes = true;
    }

    /**
     * Links both sides, giving the region this guild as well.
     */
    public void setRegion(Region region) {
        this.region = region;
        region.setGuild(this);
        this.changes = true;
    }

    public void addLives(int toAdd) {
        this.lives += toAdd;
        this.changes = true;
    }

    /**
     * Subtracts with no floor, so lives can go below zero.
     */
    public void removeLives(int toRemove) {
        this.lives -= toRemove;
        this.changes = true;
    }

    public void setLives(int lives) {
        this.lives = lives;
        this.changes = true;
    }

    public List<UUID> getInviteToAlliance() {
        // A copy of the invite keys, which can still hold expired invites that no
        // isInviteToAlliance call has purged yet.
        return new ArrayList<>(this.invitedGuildsToAlliance.keySet());
    }

    public void addInviteToAlliance(Guild ally) {
        // A valid invite keeps its original expiry; an expired one is purged by this check and
        // then replaced.
        if (this.isInviteToAlliance(ally)) {
            return;
        }
        // Invites last five minutes and do not set the changes flag.
        this.invitedGuildsToAlliance.put(ally.getUniqueId(), Instant.now().plus(Duration.ofMinutes(5)));
    }

    public boolean isInviteToAlliance(Guild ally) {
        Instant instant = invitedGuildsToAlliance.get(ally.getUniqueId());
        if (instant == null) {
            return false;
        }
        // Reading an expired invite also removes it.
        if (Instant.now().isAfter(instant)) {
            invitedGuildsToAlliance.remove(ally.getUniqueId());
            return false;
        }
        return true;
    }


    /**
     * Each of these three checks compares now with its stored instant and turns false at that
     * exact moment.
     */
    public boolean isWarProtection() {
        return Instant.now().isBefore(this.warProtection);
    }

    public void setWarProtection(Instant instant) {
        this.warProtection = instant;
        this.changes = true;
    }

    public boolean isValidity() {
        return Instant.now().isBefore(this.validity);
    }

    public void setValidity(Instant instant) {
        this.validity = instant;
        this.changes = true;

    }

    public boolean isExplodeDenyBuild() {
        return Instant.now().isBefore(this.explodeDenyBuild);
    }

    public void setExplodeDenyBuild(Instant instant) {
        this.explodeDenyBuild = instant;
        this.changes = true;
    }

    // "-" marks a guild without a ban
    public boolean isBanned() {
        return !this.banReason.equals("-");
    }

    public boolean isPvp() {
        return this.pvp;
    }

    public void setPvp(boolean pvp) {
        this.pvp = pvp;
        this.changes = true;
    }

    public boolean isSPvp() {
        return this.spvp;
    }

    public void setSPvp(boolean spvp) {
        this.spvp = spvp;
        this.changes = true;
    }

    public Inventory getTreasure() {
        return treasure;
    }

    public void setBanReason(String banReason) {
        this.banReason = banReason;
        this.changes = true;
    }

    /**
     * Averages over the full member count, so a member with no User record counts as zero; e.g.
     * 100 and 50 points plus one unknown member gives 150 / 3 = 50.
     */
    public int getPoints() {
        int points = 0;
        for (UUID uuid : this.members.keySet()) {
            User user = AfteroweGildie.getPlugin().getUserManager().findByUniqueId(uuid);
            if (user != null)
                points += user.getPoints();
        }
        return points / this.members.size();
    }

    /**
     * Sums kills over members that have a User record; deaths below work the same way.
     */
    public int getKills() {
        int kills = 0;
        for (UUID uuid : this.members.keySet()) {
            User user = AfteroweGildie.getPlugin().getUserManager().findByUniqueId(uuid);
            if (user != null)
                kills += user.getKills();
        }
        return kills;
    }

    public int getDeaths() {
        int deaths = 0;
        for (UUID uuid : this.members.keySet()) {
            User user = AfteroweGildie.getPlugin().getUserManager().findByUniqueId(uuid);
            if (user != null)
                deaths += user.getDeaths();
        }
        return deaths;
    }

    public int getPointsPosition() {
        return this.position;
    }

    public void setPointsPosition(int position) {
        this.position = position;
    }

    public boolean isWarGuild(Guild guild) {
        return this.warGuilds.contains(guild.getUniqueId());
    }

    /**
     * War links and war-build passes leave the changes flag untouched.
     */
    public void addWarGuild(Guild guild) {
        this.warGuilds.add(guild.getUniqueId());
    }

    public void removeWarGuild(Guild guild) {
        this.warGuilds.remove(guild.getUniqueId());
    }

    public boolean isAllowWarBuild(Player player) {
        return this.allowWarBuild.contains(player.getUniqueId());
    }

    public void addAllowWarBuild(Player player) {
        this.allowWarBuild.add(player.getUniqueId());
        // The pass lasts 10 seconds (200 ticks). Removal runs off the main thread, on the
        // synchronized list.
        Bukkit.getScheduler().runTaskLaterAsynchronously(AfteroweGildie.getPlugin(), () -> allowWarBuild.remove(player.getUniqueId()), 10 * 20L);
    }

    /**
     * Only online members receive the message.
     */
    public void sendToMembers(String msg) {
        this.getOnlineMembers().forEach(member -> member.sendMessage(msg));
    }

    public void sendToAllyMembers(String msg) {
        this.sendToMembers(msg);
        // Then each allied guild the manager still finds gets it; unknown alliance UUIDs are
        // skipped, and allies of allies are not reached because sendToMembers is used.
        this.alliances.stream()
                .map(uuid -> AfteroweGildie.getPlugin().getGuildManager().findGuildByUniqueId(uuid))
                .filter(Optional::isPresent)
                .map(Optional::get)
                .forEach(guild -> guild.sendToMembers(msg));
    }

    public List<GuildMissionProgress> getActiveMissionsProgress() {
        // The list is a copy, but the progress objects inside are shared, so edits made on them
        // still reach this guild.
        return new ArrayList<>(this.guildMissionsProgress);
    }

    public boolean hasGuildMission(GuildMission guildMission) {
        // Missions match by type only; level and amount play no part.
        return this.guildMissionsProgress.stream().anyMatch(guildMissionProgress -> guildMissionProgress.getMissionType() == guildMission.getType());
    }

    public GuildMissionProgress getGuildMissionProgress(GuildMission guildMission) {
        // Returns null when no progress of that type exists.
        return this.guildMissionsProgress.stream().filter(guildMissionProgress -> guildMissionProgress.getMissionType() == guildMission.getType())
                .findFirst()
                .orElse(null);
    }

    public void startGuildMission(GuildMission guildMission) {
        // Starts at level 1 with amount 0. The new progress is created dirty, so isChanges turns
        // true without the guild flag being set.
        this.guildMissionsProgress.add(
                new GuildMissionProgress(guildMission.getType(), 1, 0)
        );
    }

    public boolean isChanges() {
        // Dirty if the guild flag is set or any mission progress has unsaved changes.
        return this.changes || this.guildMissionsProgress.stream().anyMatch(GuildMissionProgress::isChanges);
    }

    public void setChanges(boolean changes) {
        // Clearing also clears every mission progress flag, so one call resets both; passing true
        // only marks the guild.
        if(!changes) {
            this.guildMissionsProgress.forEach(guildMissionProgress -> guildMissionProgress.setChanges(false));
        }
        this.changes = changes;
    }
}
