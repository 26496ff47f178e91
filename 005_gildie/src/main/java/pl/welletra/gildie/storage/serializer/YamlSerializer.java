/*
 * Builds Guild and User objects from a YamlConfiguration, mirroring SqlSerializer field for field
 * but reading keys instead of columns. Region data sits under a REGION section and is addressed
 * with dotted paths such as REGION.WORLD. Bukkit's typed getters fill absent keys with defaults:
 * null for text, 0 for numbers and false for flags. Because of that, only the required text keys
 * and a loaded world decide whether an object or null comes back. Malformed UUID text throws
 * IllegalArgumentException from UUID.fromString.
 */
package pl.welletra.gildie.storage.serializer;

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
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.inventory.Inventory;

import pl.welletra.gildie.enums.Permissions;
import pl.welletra.gildie.object.Guild;
import pl.welletra.gildie.object.User;
import pl.welletra.gildie.storage.util.StringUtil;
import pl.welletra.gildie.util.LocationUtil;

public class YamlSerializer {

    public static Guild deserializeGuild(YamlConfiguration yaml) {
        final String guildStringUniqueId = yaml.getString("UUID");
        final String guildName = yaml.getString("NAME");
        final String guildTag = yaml.getString("TAG");
        final String guildStringOwnerUniqueId = yaml.getString("OWNER_UUID");
        final String stringMembers = yaml.getString("MEMBERS");
        final String stringVLeaders = yaml.getString("VLEADERS");
        final String stringAlliances = yaml.getString("ALLIANCES");
        final String stringWorldName = yaml.getString("REGION.WORLD");
        // These are the same required fields as in SqlSerializer, with the world read from
        // REGION.WORLD. Only VLEADERS and ALLIANCES may be absent or empty.
        if (guildStringUniqueId == null || guildName == null || guildTag == null ||
            guildStringOwnerUniqueId == null || stringMembers == null || stringWorldName == null) {
            return null;
        }

        final UUID guildUniqueId = UUID.fromString(guildStringUniqueId);
        final UUID ownerUniqueId = UUID.fromString(guildStringOwnerUniqueId);
        final Map<UUID, List<Permissions>> members = StringUtil.memberFromString(stringMembers);
        Set<UUID> VLeaders = ConcurrentHashMap.newKeySet();
        if (stringVLeaders != null && !stringVLeaders.isEmpty()) {
            // Comma-separated UUIDs, so "u1,u2" gives two entries. An empty middle entry such as
            // "u1,,u2" makes UUID.fromString throw.
            VLeaders = Arrays.stream(stringVLeaders.split(","))
                .map(UUID::fromString).collect(Collectors.toSet());
        }
        Set<UUID> alliances = ConcurrentHashMap.newKeySet();
        if (stringAlliances != null && !stringAlliances.isEmpty()) {
            alliances = Arrays.stream(stringAlliances.split(",")).map(UUID::fromString).collect(Collectors.toSet());
        }

        final int lives = yaml.getInt("LIVES");
        // A missing key reads as 0 through getLong, so an absent timestamp becomes the epoch
        // instant.
        final Instant created = Instant.ofEpochSecond(yaml.getLong("CREATED"));
        final Instant warProtection = Instant.ofEpochSecond(yaml.getLong("WAR_PROTECTION"));
        final Instant validity = Instant.ofEpochSecond(yaml.getLong("VALIDITY"));
        final Instant explode = Instant.ofEpochSecond(yaml.getLong("EXPLODE_DENY_BUILD"));
        final boolean pvp = yaml.getBoolean("PVP");
        final boolean spvp = yaml.getBoolean("SPVP");
        // TREASURE is read as Base64 text and decoded into an inventory by StringUtil.
        final Inventory treasure = StringUtil.inventoryFromBase64(yaml.getString("TREASURE"));
        final String banReason = yaml.getString("BAN_REASON");

        // The world is resolved by name at load time. A guild whose world is not loaded yields
        // null, so it is not built.
        final World world = Bukkit.getWorld(stringWorldName);
        if (world == null) {
            return null;
        }

        final Location center = LocationUtil.locationFromString(yaml.getString("REGION.CENTER"));
        final Location home = LocationUtil.locationFromString(yaml.getString("REGION.HOME"));
        final int size = yaml.getInt("REGION.SIZE");
        final int enlarge = yaml.getInt("REGION.ENLARGE");
        // In YAML this key is REGION.EXPLODE_BLOCK_BREAK, while the SQL column is
        // EXPLODE_BLOCK_BREAK_LEVEL. Renaming either one means existing stored data is read under
        // the new name.
        final int explodeBlockBreakLevel = yaml.getInt("REGION.EXPLODE_BLOCK_BREAK");
        final Map<Location, Material> regeneration = StringUtil.destroyedBlocksFromString(yaml.getString("REGION.REGENERATION"));
        final String guildMissionsProgress = yaml.getString("MISSIONS_PROGRESS");
        return new Guild(guildUniqueId, guildName, guildTag, ownerUniqueId, members, VLeaders, alliances,
                lives, created, warProtection, validity, explode, pvp, spvp, treasure, banReason, world,
                center, home, size, enlarge, explodeBlockBreakLevel, regeneration, guildMissionsProgress);
    }

    public static User deserializeUser(YamlConfiguration yaml) {
        final String userUniqueIdString = yaml.getString("UUID");
        // For a user only the UUID key is required. A missing name stays null and missing counters
        // read as 0.
        if (userUniqueIdString == null) {
            return null;
        }
        final UUID uniqueId = UUID.fromString(userUniqueIdString);
        final String playerName = yaml.getString("PLAYER_NAME");
        final int points = yaml.getInt("POINTS");
        final int deaths = yaml.getInt("DEATHS");
        final int kills = yaml.getInt("KILLS");
        return new User(uniqueId, playerName, points, deaths, kills);
    }
}
