/*
 * Turns guild data that has no plain storage form into single strings and parses them back: member
 * permissions, treasury inventories, blocks to regenerate and mission progress. Each kind uses its
 * own separators. Every parser reads through split, which treats null as no parts and drops empty
 * parts, so null or empty text gives an empty result rather than an error.
 */
package pl.welletra.gildie.storage.util;

import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.inventory.Inventory;

import pl.welletra.gildie.enums.MissionType;
import pl.welletra.gildie.enums.Permissions;
import pl.welletra.gildie.object.GuildMissionProgress;
import pl.welletra.gildie.util.LocationUtil;

/**
 * Turns the guild data that has no plain storage form into one line of text and back: members with their
 * permissions, the treasury, the blocks to regenerate and the missions' progress.
 */
public final class StringUtil {

    private StringUtil() {
    }

    /**
     * "uuid:BLOCK_BREAK,BLOCK_PLACE;uuid:..."
     */
    public static String membersToString(Map<UUID, List<Permissions>> members) {
        return members.entrySet().stream()
                .map(entry -> entry.getKey() + ":" + entry.getValue().stream().map(Enum::name).collect(Collectors.joining(",")))
                .collect(Collectors.joining(";"));
    }

    public static Map<UUID, List<Permissions>> memberFromString(String text) {
        Map<UUID, List<Permissions>> members = new ConcurrentHashMap<>();
        for (String member : split(text, ";")) {
            // The limit of 2 keeps an empty permission part. A member saved with no permissions,
            // as "uuid:", reads back with an empty list: without the limit the trailing empty part
            // would vanish and parts[1] would not exist.
            String[] parts = member.split(":", 2);
            members.put(UUID.fromString(parts[0]), split(parts[1], ",").stream().map(Permissions::valueOf).collect(Collectors.toList()));
        }
        return members;
    }

    /**
     * The inventory's size and items as Base64 of their YAML form.
     */
    public static String inventoryToBase64(Inventory inventory) {
        YamlConfiguration yaml = new YamlConfiguration();
        yaml.set("size", inventory.getSize());
        // Items are keyed by their slot number under "items", so each one returns to its own slot
        // when read back.
        for (int slot = 0; slot < inventory.getSize(); slot++) {
            yaml.set("items." + slot, inventory.getItem(slot));
        }
        return Base64.getEncoder().encodeToString(yaml.saveToString().getBytes(StandardCharsets.UTF_8));
    }

    /**
     * An empty 54-slot inventory for no text.
     */
    public static Inventory inventoryFromBase64(String base64) {
        YamlConfiguration yaml = new YamlConfiguration();
        if (base64 != null) {
            // With null text nothing is loaded and the YAML stays empty, so the size falls back to
            // 54 and every slot reads as no item.
            yaml.load(new StringReader(new String(Base64.getDecoder().decode(base64), StandardCharsets.UTF_8)));
        }
        // The saved "size" rebuilds an inventory of the same size it was written with. 54 is used
        // only when no size was saved.
        Inventory inventory = Bukkit.createInventory(null, yaml.contains("size") ? yaml.getInt("size") : 54, "");
        for (int slot = 0; slot < inventory.getSize(); slot++) {
            inventory.setItem(slot, yaml.getItemStack("items." + slot));
        }
        return inventory;
    }

    /**
     * "world;x;y;z=MATERIAL,..."
     */
    public static String destroyedBlocksToString(Map<Location, Material> blocks) {
        return blocks.entrySet().stream()
                .map(entry -> LocationUtil.locationToString(entry.getKey()) + "=" + entry.getValue().name())
                .collect(Collectors.joining(","));
    }

    public static Map<Location, Material> destroyedBlocksFromString(String text) {
        Map<Location, Material> blocks = new ConcurrentHashMap<>();
        for (String block : split(text, ",")) {
            String[] parts = block.split("=");
            Location location = LocationUtil.locationFromString(parts[0]);
            // A location in a world that is not loaded comes back null, and its block is skipped
            // instead of failing the whole load.
            if (location != null) {
                blocks.put(location, Material.valueOf(parts[1]));
            }
        }
        return blocks;
    }

    /**
     * "TYPE:level:amount,..."
     */
    public static String guildMissionToString(List<GuildMissionProgress> missions) {
        return missions.stream()
                .map(mission -> mission.getMissionType().name() + ":" + mission.getMissionLevel() + ":" + mission.getAmount())
                .collect(Collectors.joining(","));
    }

    public static Collection<GuildMissionProgress> guildMissionFromString(String text) {
        List<GuildMissionProgress> missions = new ArrayList<>();
        for (String mission : split(text, ",")) {
            // Example: "TYPE:2:15" becomes progress of that mission type at level 2 with amount
            // 15.
            String[] parts = mission.split(":");
            missions.add(new GuildMissionProgress(MissionType.valueOf(parts[0]), Integer.parseInt(parts[1]), Integer.parseInt(parts[2])));
        }
        return missions;
    }

    /**
     * The non-empty parts of the text; none for null.
     */
    private static List<String> split(String text, String separator) {
        // String.split takes a regex, but the separators used here have no special meaning in one.
        // Empty pieces, such as the middle of "a,,b" or the whole of "", are filtered out.
        return text == null ? new ArrayList<>() : Arrays.stream(text.split(separator)).filter(part -> !part.isEmpty()).collect(Collectors.toList());
    }
}
