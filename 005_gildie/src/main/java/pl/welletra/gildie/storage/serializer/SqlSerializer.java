/*
 * Builds Guild and User objects from the current row of a JDBC ResultSet, reading every column by
 * name. The caller must already have moved the cursor onto a row, because these methods never
 * advance it. A row missing a required text column, or a guild row whose world is not loaded,
 * gives null instead of an object. Malformed UUID text makes UUID.fromString throw
 * IllegalArgumentException. Timestamps are stored as epoch seconds.
 */
package pl.welletra.gildie.storage.serializer;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.time.Instant;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.inventory.Inventory;

import pl.welletra.gildie.enums.Permissions;
import pl.welletra.gildie.object.Guild;
import pl.welletra.gildie.object.User;
import pl.welletra.gildie.storage.util.StringUtil;
import pl.welletra.gildie.util.LocationUtil;

public class SqlSerializer {

    public static Guild deserializeGuild(ResultSet resultSet) throws SQLException {
        final String guildStringUniqueId = resultSet.getString("UUID");
        final String guildName = resultSet.getString("NAME");
        final String guildTag = resultSet.getString("TAG");
        final String guildStringOwnerUniqueId = resultSet.getString("OWNER_UUID");
        final String stringMembers = resultSet.getString("MEMBERS");
        final String stringVLeaders = resultSet.getString("VLEADERS");
        final String stringAlliances = resultSet.getString("ALLIANCES");
        final String stringWorldName = resultSet.getString("WORLD");
        // These six columns are required. VLEADERS and ALLIANCES may be NULL or empty, and then
        // they just give empty sets.
        if (guildStringUniqueId == null || guildName == null || guildTag == null ||
            guildStringOwnerUniqueId == null || stringMembers == null || stringWorldName == null) {
            return null;
        }

        final UUID guildUniqueId = UUID.fromString(guildStringUniqueId);
        final UUID ownerUniqueId = UUID.fromString(guildStringOwnerUniqueId);
        final Map<UUID, List<Permissions>> members = StringUtil.memberFromString(stringMembers);
        Set<UUID> VLeaders = ConcurrentHashMap.newKeySet();
        if (stringVLeaders != null && !stringVLeaders.isEmpty()) {
            // The column holds comma-separated UUIDs, so "u1,u2" becomes a two-element set. An
            // empty entry in the middle, as in "u1,,u2", reaches UUID.fromString as an empty
            // string and throws.
            VLeaders = Arrays.stream(stringVLeaders.split(","))
                .map(UUID::fromString).collect(Collectors.toSet());
        }
        Set<UUID> alliances = ConcurrentHashMap.newKeySet();
        if (stringAlliances != null && !stringAlliances.isEmpty()) {
            alliances = Arrays.stream(stringAlliances.split(",")).map(UUID::fromString).collect(Collectors.toSet());
        }

        final int lives = resultSet.getInt("LIVES");
        // getLong reads SQL NULL as 0, so a missing timestamp becomes the epoch instant rather
        // than null.
        final Instant created = Instant.ofEpochSecond(resultSet.getLong("CREATED"));
        final Instant warProtection = Instant.ofEpochSecond(resultSet.getLong("WAR_PROTECTION"));
        final Instant validity = Instant.ofEpochSecond(resultSet.getLong("VALIDITY"));
        final Instant explode = Instant.ofEpochSecond(resultSet.getLong("EXPLODE_DENY_BUILD"));
        // A NULL flag reads as false.
        final boolean pvp = resultSet.getBoolean("PVP");
        final boolean spvp = resultSet.getBoolean("SPVP");
        final Inventory treasure = StringUtil.inventoryFromBase64(resultSet.getString("TREASURE"));
        final String banReason = resultSet.getString("BAN_REASON");

        // The world is looked up by name on the running server. If it is not loaded, the whole
        // guild is dropped, even though the treasure has already been decoded.
        final World world = Bukkit.getWorld(stringWorldName);
        if (world == null) {
            return null;
        }

        final Location center = LocationUtil.locationFromString(resultSet.getString("CENTER"));
        final Location home = LocationUtil.locationFromString(resultSet.getString("HOME"));
        final int size = resultSet.getInt("SIZE");
        final int enlarge = resultSet.getInt("ENLARGE");
        final int explodeBlockBreakLevel = resultSet.getInt("EXPLODE_BLOCK_BREAK_LEVEL");
        // Positions of destroyed blocks with their materials, decoded by StringUtil from the
        // REGENERATION text.
        final Map<Location, Material> regeneration = StringUtil.destroyedBlocksFromString(resultSet.getString("REGENERATION"));
        final String guildMissionsProgress = resultSet.getString("MISSIONS_PROGRESS");
        return new Guild(guildUniqueId, guildName, guildTag, ownerUniqueId, members, VLeaders, alliances,
                lives, created, warProtection, validity, explode, pvp, spvp, treasure, banReason, world,
                center, home, size, enlarge, explodeBlockBreakLevel, regeneration, guildMissionsProgress);
    }

    public static User deserializeUser(ResultSet resultSet) throws SQLException {
        final String userUniqueIdString = resultSet.getString("UUID");
        // For a user only the UUID is required. A NULL name stays null and NULL counters read as
        // 0.
        if (userUniqueIdString == null) {
            return null;
        }
        final UUID uniqueId = UUID.fromString(userUniqueIdString);
        final String playerName = resultSet.getString("PLAYER_NAME");
        final int points = resultSet.getInt("POINTS");
        final int deaths = resultSet.getInt("DEATHS");
        final int kills = resultSet.getInt("KILLS");
        return new User(uniqueId, playerName, points, deaths, kills);
    }
}
