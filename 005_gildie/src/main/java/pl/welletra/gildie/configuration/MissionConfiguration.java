/*
 * Defines the default set of guild missions and binds them to a YAML file in the plugin's data
 * folder through the shaded okaeri config library. The field initializer builds eight missions,
 * each with a GUI icon, a mission type, a display name and four numbered levels pairing a money
 * reward with a required progress amount. The static factory registers the YAML format and the
 * serializers for items, missions and levels, then saves defaults and loads the file. Values
 * already in the file replace these built-in defaults on load, so the Java code only decides what
 * a fresh file contains.
 */
package pl.welletra.gildie.configuration;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.Material;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.plugin.java.JavaPlugin;

import pl.welletra.gildie.configuration.serializer.GuildMissionLevelTransformer;
import pl.welletra.gildie.configuration.serializer.GuildMissionTransformer;
import pl.welletra.gildie.configuration.serializer.ItemStackSerializers;
import pl.welletra.gildie.enums.MissionType;
import pl.welletra.schowek.lib.gui.item.ItemBuilder;
import pl.welletra.schowek.lib.okaeri.configs.ConfigManager;
import pl.welletra.schowek.lib.okaeri.configs.OkaeriConfig;
import pl.welletra.schowek.lib.okaeri.configs.yaml.bukkit.YamlBukkitConfigurer;
import pl.welletra.gildie.object.GuildMission;
import pl.welletra.gildie.object.GuildMissionLevel;

/**
 * Public fields of an OkaeriConfig subclass are the persisted keys, so renaming or retyping a
 * field changes the YAML layout that existing server files must match.
 */
public class MissionConfiguration extends OkaeriConfig {

    /**
     * Keyed by mission number 1 to 8. The double-brace form makes an anonymous ConcurrentHashMap
     * subclass whose instance initializer runs the puts below when each MissionConfiguration is
     * constructed. ConcurrentHashMap throws on null keys or values, so every mission built here
     * must be non-null.
     */
    public Map<Integer, GuildMission> missions = new ConcurrentHashMap<Integer, GuildMission>(){{
        // Mission 1 counts broken blocks. Each level is passed to addLevel as a number plus a
        // reward and a goal. For example, level 2 pays 300 once the guild reaches 10_000. The icon
        // hides the unbreakable and attribute tooltip lines so only the name and lore show in the
        // GUI.
        put(1, new GuildMission()
                .setItemInGui(
                        new ItemBuilder(Material.DIAMOND_PICKAXE)
                                .name("&#ffb947&lKOPANIE BLOKÓW")
                                .lore(
                                        "",
                                        "&8x &7Waszym zadaniem będzie &#ffb947kopanie &7bloków",
                                        "&8x &7Z każdym kolejnym poziomem każdy z gildii &#85ff47dostanie pieniądze&7!",
                                        "",
                                        "&8x &#a2ff57Kliknij aby przejść dalej")
                                .flag(ItemFlag.HIDE_UNBREAKABLE)
                                .flag(ItemFlag.HIDE_ATTRIBUTES).getItem())
                .setType(MissionType.BLOCK_BREAK)
                .setMissionName("Niszczenie bloków")
                .addLevel(1, new GuildMissionLevel()
                        .setGiveMoney(100)
                        .setRequiredAmountToCompleteLevel(5_000))
                .addLevel(2, new GuildMissionLevel()
                        .setGiveMoney(300)
                        .setRequiredAmountToCompleteLevel(10_000))
                .addLevel(3, new GuildMissionLevel()
                        .setGiveMoney(500)
                        .setRequiredAmountToCompleteLevel(50_000))
                .addLevel(4, new GuildMissionLevel()
                        .setGiveMoney(300)
                        .setRequiredAmountToCompleteLevel(20_000)));

        // Mission 2 mirrors mission 1 exactly except for the icon, the BLOCK_PLACE type and the
        // name. A change to one mission's level table does not carry over to the other.
        put(2, new GuildMission()
                .setItemInGui(
                        new ItemBuilder(Material.STONE)
                                .name("&#ffb947&lSTAWIANIE BLOKÓW")
                                .lore(
                                        "",
                                        "&8x &7Waszym zadaniem będzie &#ffb947stawianie &7bloków",
                                        "&8x &7Z każdym kolejnym poziomem każdy z gildii &#85ff47dostanie pieniądze&7!",
                                        "",
                                        "&8x &#a2ff57Kliknij aby przejść dalej")
                                .flag(ItemFlag.HIDE_UNBREAKABLE)
                                .flag(ItemFlag.HIDE_ATTRIBUTES).getItem())
                .setType(MissionType.BLOCK_PLACE)
                .setMissionName("Stawianie bloków")
                .addLevel(1, new GuildMissionLevel()
                        .setGiveMoney(100)
                        .setRequiredAmountToCompleteLevel(5_000))
                .addLevel(2, new GuildMissionLevel()
                        .setGiveMoney(300)
                        .setRequiredAmountToCompleteLevel(10_000))
                .addLevel(3, new GuildMissionLevel()
                        .setGiveMoney(500)
                        .setRequiredAmountToCompleteLevel(50_000))
                .addLevel(4, new GuildMissionLevel()
                        .setGiveMoney(300)
                        .setRequiredAmountToCompleteLevel(20_000)));

        // Mission 3 uses KILL_PLAYERS with much smaller goals than the block missions: 10, 30, 50
        // and 100 kills for levels 1 to 4.
        put(3, new GuildMission()
                .setItemInGui(
                        new ItemBuilder(Material.DIAMOND_SWORD)
                                .name("&#ffb947&lZABIJANIE GRACZY")
                                .lore(
                                        "",
                                        "&8x &7Waszym zadaniem będzie &#ffb947zabijanie &7graczy",
                                        "&8x &7Z każdym kolejnym poziomem każdy z gildii &#85ff47dostanie pieniądze&7!",
                                        "",
                                        "&8x &#a2ff57Kliknij aby przejść dalej")
                                .flag(ItemFlag.HIDE_UNBREAKABLE)
                                .flag(ItemFlag.HIDE_ATTRIBUTES).getItem())
                .setType(MissionType.KILL_PLAYERS)
                .setMissionName("Zabijanie graczy")
                .addLevel(1, new GuildMissionLevel()
                        .setGiveMoney(100)
                        .setRequiredAmountToCompleteLevel(10))
                .addLevel(2, new GuildMissionLevel()
                        .setGiveMoney(300)
                        .setRequiredAmountToCompleteLevel(30))
                .addLevel(3, new GuildMissionLevel()
                        .setGiveMoney(500)
                        .setRequiredAmountToCompleteLevel(50))
                .addLevel(4, new GuildMissionLevel()
                        .setGiveMoney(300)
                        .setRequiredAmountToCompleteLevel(100)));

        // Mission 4 counts mob kills, with goals ten times those of the player-kill mission, for
        // example 300 at level 2 against 30.
        put(4, new GuildMission()
                .setItemInGui(


                        new ItemBuilder(Material.MOB_SPAWNER)
                                .name("&#ffb947&lZABIJANIE MOBÓW")
                                .lore(
                                        "",
                                        "&8x &7Waszym zadaniem będzie &#ffb947zabijanie &7mobów",
                                        "&8x &7Z każdym kolejnym poziomem każdy z gildii &#85ff47dostanie pieniądze&7!",
                                        "",
                                        "&8x &#a2ff57Kliknij aby przejść dalej")
                                .flag(ItemFlag.HIDE_UNBREAKABLE)
                                .flag(ItemFlag.HIDE_ATTRIBUTES).getItem())
                .setType(MissionType.KILL_MOBS)
                .setMissionName("Zabijanie mobów")
                .addLevel(1, new GuildMissionLevel()
                        .setGiveMoney(100)
                        .setRequiredAmountToCompleteLevel(100))
                .addLevel(2, new GuildMissionLevel()
                        .setGiveMoney(300)
                        .setRequiredAmountToCompleteLevel(300))
                .addLevel(3, new GuildMissionLevel()
                        .setGiveMoney(500)
                        .setRequiredAmountToCompleteLevel(500))
                .addLevel(4, new GuildMissionLevel()
                        .setGiveMoney(300)
                        .setRequiredAmountToCompleteLevel(1000)));

        // Mission 5 tracks DISTANCE. The goals are plain integers (10_000 up to 100_000) whose
        // unit is set by whatever code increments progress for this type.
        put(5, new GuildMission()
                .setItemInGui(


                        new ItemBuilder(Material.DIAMOND_BOOTS)
                                .name("&#ffb947&lPOKONYWANIE DYSTANSU")
                                .lore(
                                        "",
                                        "&8x &7Waszym zadaniem będzie &#ffb947pokonywanie &7dystansu",
                                        "&8x &7Z każdym kolejnym poziomem każdy z gildii &#85ff47dostanie pieniądze&7!",
                                        "",
                                        "&8x &#a2ff57Kliknij aby przejść dalej")
                                .flag(ItemFlag.HIDE_UNBREAKABLE)
                                .flag(ItemFlag.HIDE_ATTRIBUTES).getItem())
                .setType(MissionType.DISTANCE)
                .setMissionName("Przebyty dystans")
                .addLevel(1, new GuildMissionLevel()
                        .setGiveMoney(100)
                        .setRequiredAmountToCompleteLevel(10_000))
                .addLevel(2, new GuildMissionLevel()
                        .setGiveMoney(300)
                        .setRequiredAmountToCompleteLevel(30_000))
                .addLevel(3, new GuildMissionLevel()
                        .setGiveMoney(500)
                        .setRequiredAmountToCompleteLevel(50_000))
                .addLevel(4, new GuildMissionLevel()
                        .setGiveMoney(300)
                        .setRequiredAmountToCompleteLevel(100_000)));

        // Mission 6 counts won wars (WIN_WARS), needing 3, 5, 10 and 20 wins for levels 1 to 4.
        put(6, new GuildMission()
                .setItemInGui(


                        new ItemBuilder(Material.DRAGON_EGG)
                                .name("&#ffb947&lPODBITE GILDIE")
                                .lore(
                                        "",
                                        "&8x &7Waszym zadaniem będzie &#ffb947podbić &7dużo gildii",
                                        "&8x &7Z każdym kolejnym poziomem każdy z gildii &#85ff47dostanie pieniądze&7!",
                                        "",
                                        "&8x &#a2ff57Kliknij aby przejść dalej")
                                .flag(ItemFlag.HIDE_UNBREAKABLE)
                                .flag(ItemFlag.HIDE_ATTRIBUTES).getItem())
                .setType(MissionType.WIN_WARS)
                .setMissionName("Wygrane wojny")
                .addLevel(1, new GuildMissionLevel()
                        .setGiveMoney(100)
                        .setRequiredAmountToCompleteLevel(3))
                .addLevel(2, new GuildMissionLevel()
                        .setGiveMoney(300)
                        .setRequiredAmountToCompleteLevel(5))
                .addLevel(3, new GuildMissionLevel()
                        .setGiveMoney(500)
                        .setRequiredAmountToCompleteLevel(10))
                .addLevel(4, new GuildMissionLevel()
                        .setGiveMoney(300)
                        .setRequiredAmountToCompleteLevel(20)));

        // Mission 7 counts concluded alliances. Level 1 needs a single alliance, so the first one
        // formed meets that goal.
        put(7, new GuildMission()
                .setItemInGui(


                        new ItemBuilder(Material.GOLD_SWORD)
                                .name("&#ffb947&lSOJUSZE")
                                .lore(
                                        "",
                                        "&8x &7Waszym zadaniem będzie &#ffb947zawrzeć &7sojusze między gildiami",
                                        "&8x &7Z każdym kolejnym poziomem każdy z gildii &#85ff47dostanie pieniądze&7!",
                                        "",
                                        "&8x &#a2ff57Kliknij aby przejść dalej")
                                .flag(ItemFlag.HIDE_UNBREAKABLE)
                                .flag(ItemFlag.HIDE_ATTRIBUTES).getItem())
                .setType(MissionType.ALLIANCES)
                .setMissionName("Zawarte sojusze")
                .addLevel(1, new GuildMissionLevel()
                        .setGiveMoney(100)
                        .setRequiredAmountToCompleteLevel(1))
                .addLevel(2, new GuildMissionLevel()
                        .setGiveMoney(300)
                        .setRequiredAmountToCompleteLevel(3))
                .addLevel(3, new GuildMissionLevel()
                        .setGiveMoney(500)
                        .setRequiredAmountToCompleteLevel(5))
                .addLevel(4, new GuildMissionLevel()
                        .setGiveMoney(300)
                        .setRequiredAmountToCompleteLevel(10)));

        // Mission 8 uses SIZE with goals 60, 75, 90 and 100. Unlike the counters above, these read
        // as target region sizes rather than accumulated events, but the level structure is the
        // same.
        put(8, new GuildMission()
                .setItemInGui(


                        new ItemBuilder(Material.GRASS)
                                .name("&#ffb947&lTEREN GILDII")
                                .lore(
                                        "",
                                        "&8x &7Waszym zadaniem będzie &#ffb947zwiększyć teren &7gildii",
                                        "&8x &7Z każdym kolejnym poziomem każdy z gildii &#85ff47dostanie pieniądze&7!",
                                        "",
                                        "&8x &#a2ff57Kliknij aby przejść dalej")
                                .flag(ItemFlag.HIDE_UNBREAKABLE)
                                .flag(ItemFlag.HIDE_ATTRIBUTES).getItem())
                .setType(MissionType.SIZE)
                .setMissionName("Wielkość regionu")
                .addLevel(1, new GuildMissionLevel()
                        .setGiveMoney(100)
                        .setRequiredAmountToCompleteLevel(60))
                .addLevel(2, new GuildMissionLevel()
                        .setGiveMoney(300)
                        .setRequiredAmountToCompleteLevel(75))
                .addLevel(3, new GuildMissionLevel()
                        .setGiveMoney(500)
                        .setRequiredAmountToCompleteLevel(90))
                .addLevel(4, new GuildMissionLevel()
                        .setGiveMoney(300)
                        .setRequiredAmountToCompleteLevel(100)));

    }};

    /**
     * Builds and loads the configuration in one call, returning a ready instance. The order inside
     * the initializer matters: format and serializers must be in place before saveDefaults and
     * load touch the file.
     */
    public static MissionConfiguration create(JavaPlugin plugin) {
        // ConfigManager.create instantiates the class, which runs the field initializer and fills
        // in the default missions. It then passes the instance to this lambda for setup.
        return ConfigManager.create(MissionConfiguration.class, (it) -> {
            // Selects the Bukkit-backed YAML format, which fixes how the file on disk is parsed
            // and written.
            it.withConfigurer(new YamlBukkitConfigurer());
            // Custom serdes are needed because ItemStack, GuildMission and GuildMissionLevel are
            // not simple values the configurer can map by itself.
            it.withSerdesPack(registry -> {
                // Handles the GUI icons built by ItemBuilder, so names, lore and item flags
                // round-trip through the file.
                registry.register(new ItemStackSerializers());
                // Converts each mission object in the map to and from its YAML section.
                registry.register(new GuildMissionTransformer());
                // Converts the per-level reward and required-amount pairs nested inside each
                // mission.
                registry.register(new GuildMissionLevelTransformer());
            });
            // Every call targets missions.yml inside the plugin's own data folder, so each server
            // keeps its edited copy there.
            it.withBindFile(new File(plugin.getDataFolder(), "missions.yml"));
            // Writes the in-memory defaults only when the file does not exist yet. An existing
            // file is left untouched, so admin edits survive restarts.
            it.saveDefaults();
            // Reads the file over the defaults, so file values win. The true flag also saves the
            // result back, which adds any newly introduced keys to an older file while keeping the
            // values already in it.
            it.load(true);
        });
    }

}
