/*
 * Holds the plugin's settings as public fields that the config library maps to and from a YAML
 * file, writing each field's @Comment text beside its key. create builds the instance: it
 * registers serializers for item stacks, durations, vectors, materials and enlarge entries, binds
 * config.yml in the plugin's data folder, writes the defaults and loads. The overridden load runs
 * after the library has filled the plain fields. It derives the @Exclude fields, which are the
 * parsed rating-constant map and the two TNT protection times. Callers read fields directly, while
 * getMaxGuildEnlarge and getGuildLevel do lookups over the two per-level maps.
 */
package pl.welletra.gildie.configuration;

import java.io.File;
import java.time.Duration;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.AbstractMap;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.util.Vector;

import pl.welletra.gildie.AfteroweGildie;
import pl.welletra.gildie.configuration.object.GuildEnlarge;
import pl.welletra.gildie.configuration.object.GuildLevel;
import pl.welletra.gildie.configuration.serializer.GuildEnlargeSerializer;
import pl.welletra.gildie.configuration.serializer.ItemStackSerializers;
import pl.welletra.gildie.configuration.serializer.MaterialTransformer;
import pl.welletra.schowek.lib.gui.item.ItemBuilder;
import pl.welletra.schowek.lib.okaeri.configs.ConfigManager;
import pl.welletra.schowek.lib.okaeri.configs.OkaeriConfig;
import pl.welletra.schowek.lib.okaeri.configs.annotation.Comment;
import pl.welletra.schowek.lib.okaeri.configs.annotation.CustomKey;
import pl.welletra.schowek.lib.okaeri.configs.annotation.Exclude;
import pl.welletra.schowek.lib.okaeri.configs.annotation.Header;
import pl.welletra.schowek.lib.okaeri.configs.annotation.Headers;
import pl.welletra.schowek.lib.okaeri.configs.serdes.commons.duration.DurationSpec;
import pl.welletra.schowek.lib.okaeri.configs.serdes.commons.duration.DurationTransformer;
import pl.welletra.schowek.lib.okaeri.configs.yaml.bukkit.YamlBukkitConfigurer;
import pl.welletra.schowek.lib.okaeri.configs.yaml.bukkit.serdes.serializer.VectorSerializer;
import pl.welletra.gildie.object.Guild;
import pl.welletra.gildie.util.IntegerRange;

@Headers(
    {
        @Header("Konfiguracja pluginu AfteroweGildie"),
        @Header("Serwer Discord na którym pomagamy z konfiguracją serwera: https://discord.server.example"),
        @Header("Dołącz na serwer już teraz! :)"),

        @Header(" "),
        @Header("Komendy, uprawnienia i placeholdery znajdują się tutaj: https://docs.server.example/help.md"),
        @Header(" ")
    }
)
public class PluginConfiguration extends OkaeriConfig {
    // The field initializers are the defaults written by saveDefaults; values already present in
    // the file replace them during load.
    @Comment({"Czy zakładanie gildii ma być włączone?", "Można to zmienić komendą /ag zakladanie"})
    public boolean allowCreateGuild = true;

    @Comment("Mapy na których nie można tworzyć gildii")
    public List<String> createGuildBlockedWorlds = Arrays.asList(
        "world_the_end",
        "world_nether",
        "test"
    );

    // The tag and name length limits come in min/max pairs; nothing in this class checks that each
    // minimum stays at or below its maximum.
    @Comment("Minimalna długość tagu gildii")
    public int guildTagMinLength = 1;

    @Comment("Maksymalna długość tagu gildii")
    public int guildTagMaxLength = 4;

    @Comment("Minimalna długość nazwy gildii")
    public int guildNameMinLength = 3;

    @Comment("Maksymalna długość nazwy gildii")
    public int guildNameMaxLength = 20;

    @Comment("Nazwy gildii których nie można używać")
    public List<String> createGuildBlockedNames = Arrays.asList(
        "admini",
        "administracja"
    );

    // Arrays.asList gives a fixed-size list, so code that wants to add or remove entries must
    // replace the whole list rather than mutate this one.
    @Comment({"Przedmioty potrzebne do założenia gildii","Ustawisz je za pomoca komendy /ag ustawitemy"})
    public List<ItemStack> createGuildItems = Arrays.asList(
        new ItemStack(Material.DIAMOND, 16),
        new ItemStack(Material.EMERALD, 32)
    );

    @Comment("Minimalna odległość gildii od spawnu")
    public int createGuildSpawnDistance = 100;

    @Comment("Minimalna odległość gildii od bordera mapy")
    public int createGuildBorderDistance = 50;

    @Comment("Minimalna odległość między gildiami")
    public int createGuildRegionDistance = 10;

    @Comment("Wielkość regionu gildii")
    public int createGuildStartRegionSize = 50;

    @Comment("Na jakim poziomie Y tworzy się pomieszczenie gildii?")
    public int createGuildY = 30;

    @Comment("Blok jaki ma być sercem gildii")
    public Material guildHeartBlock = Material.BEDROCK;

    @Comment("Ilość żyć gildii po jej zalożeniu")
    public int createGuildLives = 3;

    @Comment({"Czy hologramy w centrum gildii maja byc wlaczone?", "Wymagany plugin FancyHolograms lub DecentHolograms", "Zmiana tej opcji wymaga restartu serwera!"})
    public boolean enableGuildHolograms = true;

    // With fallbackUnit DAYS, a bare number in the file is read as days, so writing 14 gives the
    // same value as the default Duration.ofDays(14).
    @DurationSpec(fallbackUnit = ChronoUnit.DAYS)
    @Comment("Ważność gildii po jej założeniu")
    public Duration createValidityTime = Duration.ofDays(14);

    @DurationSpec(fallbackUnit = ChronoUnit.DAYS)
    @Comment("Ochrona gildii po jej założeniu")
    public Duration createWarProtection = Duration.ofDays(1);

    // Unlike the day-based durations around it, this field declares no @DurationSpec, so no
    // fallback unit for bare numbers is set here.
    @Comment("Ochrona gildii po ataku na nią")
    public Duration warProtectionAfterWar = Duration.ofHours(12);

    @DurationSpec(fallbackUnit = ChronoUnit.DAYS)
    @Comment("Ile daje przedłużenie gildii?")
    public Duration addValidityTime = Duration.ofDays(14);

    // The annotation text says 0 turns the feature off; that check is not made in this class.
    @DurationSpec(fallbackUnit = ChronoUnit.DAYS)
    @Comment("Ile przed końcem wygasania można przedłużyć gildie? Wpisz 0 jeśli funkcja ma być wyłączona")
    public Duration validityWhen = Duration.ofDays(14);

    @Comment("Po jakim czasie można ponownie budować na terenie gildii po wybuchu TNT?")
    public Duration explodeTntBuild = Duration.ofMinutes(2);

    // The text must match the HH:mm pattern used in load: a two-digit 24-hour hour, a colon and
    // two-digit minutes. For example "22:00" parses, but "9:00" throws during load.
    @Comment("O której godzinie ma zacząć się ochrona przed TNT?")
    public String tntProtectionStart = "22:00";

    // Excluded from the file and filled only by load, so it stays null until load has run; in the
    // defaults the start (22:00) is later than the end (10:00).
    @Exclude
    public LocalTime tntProtectionStartLocalTime;

    @Comment("Do której godziny ma działać ochrona przed TNT?")
    public String tntProtectionEnd = "10:00";

    @Exclude
    public LocalTime tntProtectionEndLocalTime;

    // Keys are level numbers looked up by getGuildLevel, which falls back to key 1, so level 1
    // should stay in the map. The double-brace form creates an anonymous ConcurrentHashMap
    // subclass whose initializer adds the five entries. The lore lines are display text only, and
    // the real chances come from addBreakChance, so both must be edited together to stay in
    // agreement.
    @Comment("Szansa na zniszczenie bloku po wybuchu na terenie gildii")
    public Map<Integer, GuildLevel> guildLevels = new ConcurrentHashMap<Integer, GuildLevel>() {{
        // Level 1 is the starting tier: its cost is 0 and no item cost is added, unlike every
        // higher level.
        put(1, new GuildLevel()
            .setItemInGui(new ItemBuilder(Material.STONE)
                .name("&8x &7Poziom &a1 &8x")
                .lore(
                    " &8x &7Szansa na zniszczenie bloków (przez wybuchy)",
                    "&c&o(im mniejsza tym lepiej)",
                    "&r",
                    " &8x &7Piasek: &e40%",
                    " &8x &7EnderChest: &e30%",
                    " &8x &7Stół do enchantowania: &e25%",
                    " &8x &7Obsydian: &e20%",
                    "&r",
                    " &8x &7Limit osób w gildii: &f10",
                    "&r"
                )
                .getItem())
            .addBreakChance(Material.SAND, 40)
            .addBreakChance(Material.ENDER_CHEST, 30)
            .addBreakChance(Material.ENCHANTMENT_TABLE, 25)
            .addBreakChance(Material.OBSIDIAN, 20)
            .setMaxMembers(10)
            .setCost(0));

        // From level 2 upward, each level lowers every break chance by a fixed step and raises the
        // coin cost, member limit and emerald-block cost. For example, going from level 2 to level
        // 3 takes sand from 35 to 30, coins from 450 to 900 and blocks from 5 to 10.
        put(2, new GuildLevel()
            .setItemInGui(new ItemBuilder(Material.IRON_BLOCK)
                .name("&8x &7Poziom &a2 &8x")
                .lore(
                    " &8x &7Szansa na zniszczenie bloków (przez wybuchy)",
                    "&c&o(im mniejsza tym lepiej)",
                    "&r",
                    " &8x &7Piasek: &e35%",
                    " &8x &7EnderChest: &e25%",
                    " &8x &7Stół do enchantowania: &e20%",
                    " &8x &7Obsydian: &e15%",
                    "&r",
                    " &8x &7Limit osób w gildii: &f11",
                    "&r",
                    "&7Koszt:",
                    " &8x &e450 monet",
                    " &8x &e5 bloków szmaragdów",
                    "&r"
                )
                .getItem())
            .addBreakChance(Material.SAND, 35)
            .addBreakChance(Material.ENDER_CHEST, 25)
            .addBreakChance(Material.ENCHANTMENT_TABLE, 20)
            .addBreakChance(Material.OBSIDIAN, 15)
            .setCost(450)
            .setMaxMembers(11)
            .addItemCost(new ItemBuilder(Material.EMERALD_BLOCK).amount(5).getItem()));

        put(3, new GuildLevel()
            .setItemInGui(new ItemBuilder(Material.GOLD_BLOCK)
                .name("&8x &7Poziom &a3 &8x")
                .lore(
                    " &8x &7Szansa na zniszczenie bloków (przez wybuchy)",
                    "&c&o(im mniejsza tym lepiej)",
                    "&r",
                    " &8x &7Piasek: &e30%",
                    " &8x &7EnderChest: &e20%",
                    " &8x &7Stół do enchantowania: &e15%",
                    " &8x &7Obsydian: &e10%",
                    "&r",
                    " &8x &7Limit osób w gildii: &f12",
                    "&r",
                    "&7Koszt:",
                    " &8x &e900 monet",
                    " &8x &e10 bloków szmaragdów",
                    "&r"
                )
                .getItem())
            .addBreakChance(Material.SAND, 30)
            .addBreakChance(Material.ENDER_CHEST, 20)
            .addBreakChance(Material.ENCHANTMENT_TABLE, 15)
            .addBreakChance(Material.OBSIDIAN, 10)
            .setCost(900)
            .setMaxMembers(12)
            .addItemCost(new ItemBuilder(Material.EMERALD_BLOCK).amount(10).getItem()));

        put(4, new GuildLevel()
            .setItemInGui(new ItemBuilder(Material.DIAMOND_BLOCK)
                .name("&8x &7Poziom &a4 &8x")
                .lore(
                    " &8x &7Szansa na zniszczenie bloków (przez wybuchy)",
                    "&c&o(im mniejsza tym lepiej)",
                    "&r",
                    " &8x &7Piasek: &e25%",
                    " &8x &7EnderChest: &e15%",
                    " &8x &7Stół do enchantowania: &e10%",
                    " &8x &7Obsydian: &e5%",
                    "&r",
                    " &8x &7Limit osób w gildii: &f15",
                    "&r",
                    "&7Koszt:",
                    " &8x &e1800 monet",
                    " &8x &e20 bloków szmaragdów",
                    "&r"
                )
                .getItem())
            .addBreakChance(Material.SAND, 25)
            .addBreakChance(Material.ENDER_CHEST, 15)
            .addBreakChance(Material.ENCHANTMENT_TABLE, 10)
            .addBreakChance(Material.OBSIDIAN, 5)
            .setCost(1800)
            .setMaxMembers(15)
            .addItemCost(new ItemBuilder(Material.EMERALD_BLOCK).amount(20).getItem()));

        // Level 5 is the highest key in the defaults, and its obsidian chance drops by 3 (from 5
        // to 2) rather than by 5 as at the lower levels.
        put(5, new GuildLevel()
            .setItemInGui(new ItemBuilder(Material.BEDROCK)
                .name("&8x &7Poziom &a5 &8x")
                .lore(
                    " &8x &7Szansa na zniszczenie bloków (przez wybuchy)",
                    "&c&o(im mniejsza tym lepiej)",
                    "&r",
                    " &8x &7Piasek: &e20%",
                    " &8x &7EnderChest: &e10%",
                    " &8x &7Stół do enchantowania: &e5%",
                    " &8x &7Obsydian: &e2%",
                    "&r",
                    " &8x &7Limit osób w gildii: &f20",
                    "&r",
                    "&7Koszt:",
                    " &8x &e3600 monet",
                    " &8x &e40 bloków szmaragdów",
                    "&r"
                )
                .getItem())
            .addBreakChance(Material.SAND, 20)
            .addBreakChance(Material.ENDER_CHEST, 10)
            .addBreakChance(Material.ENCHANTMENT_TABLE, 5)
            .addBreakChance(Material.OBSIDIAN, 2)
            .setCost(3600)
            .setMaxMembers(20)
            .addItemCost(new ItemBuilder(Material.EMERALD_BLOCK).amount(40).getItem()));
    }};

    @Comment("Przedmioty potrzebne do przedłużenia gildii")
    public List<ItemStack> validityItems = Arrays.asList(
        new ItemStack(Material.DIAMOND, 5),
        new ItemStack(Material.EMERALD, 10)
    );

    @Comment("Czy TNT ma wybuchać na terenie gildii?")
    public boolean explodeTntInRegion = true;

    // Whole blocks around an explosion, counted out from its point; the value is read by code
    // outside this class.
    @Comment("Zasięg pobieranych przedmiotów po wybuchu np. tnt na terenie gildii")
    public int guildExplodeRadius = 3;

    @Comment("Koszt regeneracji jednego bloku gildii")
    public double regenerationBlockCost = 5;

    // The wait times and the distance below are plain seconds and blocks, not Duration values, so
    // they are written as integers in the file.
    @Comment("Ile sekund trzeba czekać na teleportacje do bazy gildii?")
    public int teleportGuildBase = 5;

    @Comment("Ile sekund trzeba czekac na shakowanie gildii?")
    public int hackGuildWait = 30;

    @Comment("Jak daleko moze odejsc gracz gdy hakuje gildie?")
    public int hackGuildMaxDistance = 4;

    // Keys run from 1 to 10 and match each entry's setLevel value. Size grows by 5 per level, from
    // 55 to 100, starting above the 50-block start region. getMaxGuildEnlarge returns the largest
    // size, which is 100 with these defaults.
    @Comment("Konfiguracja powiększenia gildii")
    public Map<Integer, GuildEnlarge> enlargeGuildRegion = new ConcurrentHashMap<Integer, GuildEnlarge>() {{
        put(1, new GuildEnlarge().setLevel(1).setSize(55).setRequiredItem(new ItemStack(Material.EMERALD, 8)));
        put(2, new GuildEnlarge().setLevel(2).setSize(60).setRequiredItem(new ItemStack(Material.EMERALD, 16)));
        put(3, new GuildEnlarge().setLevel(3).setSize(65).setRequiredItem(new ItemStack(Material.EMERALD, 32)));
        put(4, new GuildEnlarge().setLevel(4).setSize(70).setRequiredItem(new ItemStack(Material.EMERALD, 40)));
        put(5, new GuildEnlarge().setLevel(5).setSize(75).setRequiredItem(new ItemStack(Material.EMERALD, 48)));
        put(6, new GuildEnlarge().setLevel(6).setSize(80).setRequiredItem(new ItemStack(Material.EMERALD, 56)));
        put(7, new GuildEnlarge().setLevel(7).setSize(85).setRequiredItem(new ItemStack(Material.EMERALD, 64)));
        put(8, new GuildEnlarge().setLevel(8).setSize(90).setRequiredItem(new ItemStack(Material.EMERALD, 72)));
        put(9, new GuildEnlarge().setLevel(9).setSize(95).setRequiredItem(new ItemStack(Material.EMERALD, 80)));
        put(10, new GuildEnlarge().setLevel(10).setSize(100).setRequiredItem(new ItemStack(Material.EMERALD, 100)));
    }};

    @Comment("Ile punktów na start dostaje gracz?")
    public int startPoints = 1000;

    // @CustomKey keeps the YAML key "eloConstants" for this raw string list, because the Java name
    // eloConstants belongs to the parsed map below. Each entry pairs a range with a number, as in
    // the defaults. IntegerRange.parseIntegerRange splits the entries, and load turns each number
    // into an int.
    @Comment("Standardowy przelicznik punktów rankingowych")
    @CustomKey("eloConstants")
    public List<String> eloConstants_ = Arrays.asList("0-1999 32", "2000-2400 24", "2401-* 16");

    // Built by load in the order the ranges come from the parser; it is null before load and never
    // written to the file.
    @Exclude
    public Map<IntegerRange, Integer> eloConstants;

    // Load does not validate the positive, non-zero rule stated in the annotation text.
    @Comment({"Dzielnik obliczeń rankingowych - im mniejszy, tym większe zmiany rankingu", "Dzielnik musi być liczbą dodatnią i nie zerową"})
    public double eloDivider = 400.0;

    @Comment({"Wykładnik potęgi obliczeń rankingowych - im mniejszy, tym większe zmiany rankingu", "Wykładnik musi być liczbą dodatnią i nie zerową"})
    public double eloExponent = 10.0;

    @Comment("Kolor nicku w informacjach gildii gdy członek gildii jest online")
    public String onlineMemberColor = "&a";

    @Comment("Kolor nicku w informacjach gildii gdy członek gildii jest offline")
    public String offlineMemberColor = "&c";

    @Comment({"Hologram nad sercem gildii", "Aby hologramy działały wgraj plugin DecentHolograms"})
    public List<String> guildHologram = Arrays.asList(
        "&8* &7Tag gildii: &c{GUILD_TAG}",
        "&8* &7Nazwa gildii: &c{GUILD_NAME}",
        "&8* &7Właściciel: &c{OWNER}",
        "&8* &7Stworzona: &c{CREATED}",
        "&8* &7Ważność: &c{VALIDITY}",
        "&8* &7Ochrona: &c{PROTECTION}",
        "&8* &7Życia: &c{LIVES}",
        "&8* &7Członkowie: &c{MEMBERS}",
        "&8* &7Zastępcy: &c{VLEADERS}",
        "&8* &7Zabójstwa: &c{KILLS}",
        "&8* &7Śmierci: &c{DEATHS}",
        "&8* &7Punkty: &c{POINTS}",
        "&8* &7Pozycja w rankingu: &c{POSITION}",
        "&8* &7Poziom regionu: &c{REGION_LEVEL}",
        "&8* &7Wielkość regionu: &c{REGION_SIZE} x {REGION_SIZE}"
    );
    // The offset is added on x, y and z; the default y is 1.0, as written in the initializer.
    @Comment("Korekcja lokalizacji hologramu (domyślnie 0.6, 5.0, 0.55)")
    public Vector guildHologramCorrection = new Vector(0.6d, 1.0d, 0.55d);

    @Comment("Jak dlugo ma byc widoczny bossbar z postepem misji gildii?")
    public Duration guildMissionProgressBossBar = Duration.ofSeconds(5L);

    // Stored as a sound name string rather than an enum, so this class does not check it.
    @Comment("Dzwiek przy ukonczeniu misji gildii")
    public String guildMissionLevelCompleteSound = "ENTITY_PLAYER_LEVELUP";

    // The file value must match one of the StorageType constant names, YAML or AFTEROWEDB.
    @Comment("Typ zapisu danych (YAML lub AFTEROWEDB)")
    public StorageType storageType = StorageType.YAML;

    public enum StorageType {
        YAML,
        AFTEROWEDB
    }

    // The two table names are only described as applying to AFTEROWEDB storage; this class reads
    // neither of them.
    @Comment("Nazwa tabelki z gildiami (w przypadku wybrania bazy danych AFTEROWEDB)")
    public String storageTableGuilds = "guilds";

    @Comment("Nazwa tabelki z graczami (w przypadku wybrania bazy danych AFTEROWEDB)")
    public String storageTableUsers = "users";

    // Streams every enlarge entry's size and takes the maximum. With the defaults that gives 100.
    // If the map is empty, it returns createGuildStartRegionSize instead, which is 50 by default,
    // so the result is never absent.
    public int getMaxGuildEnlarge() {
        return this.enlargeGuildRegion.values().stream()
            .mapToInt(GuildEnlarge::getSize)
            .max()
            .orElse(this.createGuildStartRegionSize);
    }

    // Uses the region's explode-block-break level as the key. An unknown level, such as 7 with the
    // default keys 1 to 5, returns level 1. If key 1 is also missing, the result is null. The
    // guild and its region must be non-null, or the call throws a NullPointerException.
    // getOrDefault evaluates get(1) on every call, even when the key is found.
    public GuildLevel getGuildLevel(Guild guild) {
        return this.guildLevels.getOrDefault(guild.getRegion().getExplodeBlockBreakLevel(), this.guildLevels.get(1));
    }

    @Override
    public OkaeriConfig load() {
        // Must come first: the derived fields below are built from string fields that the library
        // fills only in this call.
        super.load();

        // Parse point ranges into rating constants, skipping entries with an invalid number
        this.eloConstants = IntegerRange.parseIntegerRange(this.eloConstants_).entrySet().stream()
            .map(entry -> {
                // An entry whose number part does not parse, for example "0-1999 3x", is logged
                // and dropped, so the other ranges still load.
                try {
                    return new AbstractMap.SimpleEntry<>(entry.getKey(), Integer.parseInt(entry.getValue()));
                } catch (NumberFormatException e) {
                    AfteroweGildie.getPlugin().getLogger().severe("Error parsing integer for range " + entry.getKey() + ": " + entry.getValue());
                    // The null marks a dropped entry, and the filter below removes it. In the
                    // collector, a duplicate range keeps the first value, and the LinkedHashMap
                    // keeps the parsed order.
                    return null;
                }
            })
            .filter(Objects::nonNull)
            .collect(Collectors.toMap(Map.Entry::getKey, Map.Entry::getValue, (existing, replacement) -> existing, LinkedHashMap::new));

        // The pattern "HH:mm" is strict about two-digit fields. A value it cannot parse throws
        // DateTimeParseException out of load, so the whole configuration load fails rather than
        // skipping the bad time.
        DateTimeFormatter timeFormatter = DateTimeFormatter.ofPattern("HH:mm");
        this.tntProtectionStartLocalTime = LocalTime.parse(tntProtectionStart, timeFormatter);
        this.tntProtectionEndLocalTime = LocalTime.parse(tntProtectionEnd, timeFormatter);

        // Returns the same instance so the library's own load chain still gets the config object
        // back.
        return this;
    }

    // Builds the instance in a fixed order: first the configurer and serializers, then the bound
    // file, then defaults, then load. The serializers must be registered before any read or write,
    // or fields such as ItemStack, Duration, Vector, Material and GuildEnlarge could not be
    // mapped.
    public static PluginConfiguration create(JavaPlugin plugin) {
        return ConfigManager.create(PluginConfiguration.class, it -> {
            // Uses the Bukkit YAML format, so the file matches the server's usual configuration
            // style.
            it.withConfigurer(new YamlBukkitConfigurer());
            it.withSerdesPack(registry -> {
                registry.register(new ItemStackSerializers());
                registry.register(new DurationTransformer());
                registry.register(new VectorSerializer());
                registry.register(new MaterialTransformer());
                registry.register(new GuildEnlargeSerializer());
            });
            // The file sits in the plugin's own data folder under the name config.yml.
            it.withBindFile(new File(plugin.getDataFolder(), "config.yml"));
            // Writes the default values out when the file does not exist yet, so a fresh server
            // gets a full, commented config.yml.
            it.saveDefaults();
            // Reads the file and then writes it back, so keys added in code since the file was
            // made appear in it. Callers of create receive the instance only after this step has
            // finished.
            it.load(true);
        });
    }

}
