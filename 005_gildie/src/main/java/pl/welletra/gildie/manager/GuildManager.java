/*
 * Keeps every loaded guild in memory, keyed by its unique id, and answers lookups over that map:
 * membership, whether a tag or name is taken, which region covers a location, and whether a new
 * center sits too close to an existing one. Most lookups scan all guilds and return the first
 * match, so with overlaps the result depends on the map's iteration order. Deletion clears the
 * core block and hologram on the main thread, detaches the guild from its allies, then drops it
 * from the map and from storage. updateRanking must run before getPointsRanking, because the
 * latter only reads the positions the former stores on each guild.
 */
package pl.welletra.gildie.manager;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Player;

import pl.welletra.gildie.AfteroweGildie;
import pl.welletra.gildie.api.util.message.Formatter;
import pl.welletra.gildie.configuration.MessageConfiguration;
import pl.welletra.gildie.object.Guild;
import pl.welletra.gildie.object.Region;
import pl.welletra.gildie.util.LocationUtil;

public class GuildManager {

    private final AfteroweGildie plugin;

    public GuildManager(AfteroweGildie plugin) {
        this.plugin = plugin;
    }

    /**
     * Concurrent map, so reads and writes from different threads are allowed; adding a guild whose
     * id is already present replaces the older entry.
     */
    private final Map<UUID, Guild> guilds = new ConcurrentHashMap<>();

    /**
     * Returns the live map, not a copy, so changes made by callers affect every lookup here.
     */
    public Map<UUID, Guild> getGuilds() {
        return guilds;
    }

    public void addGuild(Guild guild) {
        guilds.put(guild.getUniqueId(), guild);
    }

    public boolean hasGuild(Player player) {
        return guilds.values().stream().anyMatch(guild -> guild.isMember(player));
    }

    /**
     * Matching is left to Guild.isMember; if a name appears in several guilds, the one returned
     * depends on iteration order.
     */
    public Optional<Guild> getGuild(String playerName) {
        return guilds.values().stream()
                .filter(guild -> guild.isMember(playerName))
                .findFirst();
    }

    public Optional<Guild> getGuild(Player player) {
        return guilds.values().stream()
                .filter(guild -> guild.isMember(player))
                .findFirst();
    }

    /**
     * Comparison ignores case, so tag "ABC" counts as taken when "abc" exists; isGuildNameExists
     * below works the same way for names.
     */
    public boolean isGuildTagExists(String tag) {
        return guilds.values().stream().anyMatch(guild -> guild.getTag().equalsIgnoreCase(tag));
    }

    public boolean isGuildNameExists(String name) {
        return guilds.values().stream().anyMatch(guild -> guild.getName().equalsIgnoreCase(name));
    }

    public Optional<Guild> findGuildByUniqueId(UUID uniqueId) {
        return Optional.ofNullable(guilds.get(uniqueId));
    }

    public Optional<Guild> findGuildByTag(String tag) {
        return guilds.values().stream()
                .filter(guild -> guild.getTag().equalsIgnoreCase(tag))
                .findFirst();
    }

    /**
     * Every guild must have a region, since getRegion is used without a null check; the first
     * region containing the location wins.
     */
    public Optional<Region> findRegionAtLocation(Location location) {
        return guilds.values().stream()
                .map(Guild::getRegion)
                .filter(region -> region.isInRegion(location))
                .findFirst();
    }

    /**
     * Only the block and hologram work is deferred to the main thread; the alliance cleanup, map
     * removal and storage delete below run at once on the calling thread, so the guild leaves
     * lookups before its core block turns to air.
     */
    public void deleteGuild(Guild guild) {
        // Block and hologram changes are run on the main thread
        Bukkit.getScheduler().runTask(plugin, () -> {

            // Remove guild core block
            guild.getRegion().getCenter().getBlock().setType(Material.AIR);
            // A hologram is optional, so it is removed only when one is set.
            if (guild.getRegion().getGuildHologram() != null) guild.getRegion().getGuildHologram().removeHologram();
        });

        // Remove alliances
        guild.getAlliances().stream()
                .map(guilds::get)
                .filter(Objects::nonNull)
                .forEach(ally -> ally.removeAlliance(guild));

        // Remove guild
        guilds.remove(guild.getUniqueId());
        // Runs after the map removal; alliance ids whose guild is no longer in the map were
        // skipped by the nonNull filter above.
        plugin.getStorage().delete(guild);
    }

    public boolean isNearRegion(Location center) {
        if (center == null) return false;

        // Worst-case size: the start size plus the maximum enlargement.
        int size = plugin.getPluginConfiguration().createGuildStartRegionSize + plugin.getPluginConfiguration().getMaxGuildEnlarge();
        // Two full sizes plus the configured gap; for example start 25, enlarge 50 and distance 20
        // give 2*75+20 = 170, so an existing center 160 blocks away counts as near.
        int requiredDistance = 2 * size + plugin.getPluginConfiguration().createGuildRegionDistance;

        // Centers equal to the given one are skipped, as are centers with no world or in a
        // different world.
        return guilds.values().stream()
                .map(guild -> guild.getRegion().getCenter())
                .filter(regionCenter -> !regionCenter.equals(center))
                .filter(regionCenter -> regionCenter.getWorld() != null)
                .filter(regionCenter -> regionCenter.getWorld().equals(center.getWorld()))
                .anyMatch(regionCenter -> LocationUtil.flatDistance(regionCenter, center) < requiredDistance);
    }

    public void updateRanking() {
        LinkedHashMap<Guild, Long> unsortedPoints = new LinkedHashMap<>();
        for (Guild guild : guilds.values()) {
            unsortedPoints.put(guild, (long) guild.getPoints());
        }

        AtomicInteger pointsPosition = new AtomicInteger(1);

        // Positions start at 1 and follow descending points; ties keep the order read from the
        // concurrent map, so points 80, 80, 50 give positions 1 and 2 to the two 80s and 3 to the
        // 50.
        getSortedMap(unsortedPoints).keySet().forEach(guild -> guild.setPointsPosition(pointsPosition.getAndIncrement()));
    }

    /**
     * The merge function never runs because keys come from a map and are unique; the LinkedHashMap
     * keeps the sorted order for the caller.
     */
    private LinkedHashMap<Guild, Long> getSortedMap(Map<Guild, Long> map) {
        return map.entrySet()
                .stream()
                .sorted(Collections.reverseOrder(Map.Entry.comparingByValue()))
                .collect(Collectors.toMap(
                        Map.Entry::getKey, Map.Entry::getValue,
                        (e1, e2) -> e2, LinkedHashMap::new
                ));
    }

    /**
     * Looks for the guild whose stored position equals the requested one; when none matches, such
     * as position 7 with five guilds or a negative number, the null-ranking format is filled with
     * the position only.
     */
    public String getPointsRanking(String identifier) {
        int position = getPosition(identifier);
        Optional<Guild> guildOptional = guilds.values().stream()
                .filter(guild -> guild.getPointsPosition() == position)
                .findFirst();

        if (guildOptional.isPresent()) {
            final Guild guild = guildOptional.get();
            return Formatter.of((MessageConfiguration conf) -> conf.guildPointsRankingFormat)
                    .with("POSITION", position)
                    .with("GUILD_TAG", guild.getTag())
                    .with("POINTS", guild.getPoints())
                    .apply();
        }

        return Formatter.of((MessageConfiguration conf) -> conf.nullRankingFormat)
                .with("POSITION", position)
                .apply();
    }

    /**
     * Takes the fourth underscore-separated part as the position: "a_b_c_3" gives 3 and "a_b_c_x"
     * falls back to 1, while fewer than four parts or digits beyond int range throw.
     */
    private int getPosition(String identifier) {
        String[] parse = identifier.split("_");
        String index = parse[3];
        boolean isInteger = Pattern.matches("-?[0-9]+", index.subSequence(0, index.length()));

        if (isInteger) {
            return Integer.parseInt(index);
        } else {
            return 1;
        }
    }
}
