/*
 * Holds the layouts and item templates for the plugin's chest menus, kept in inventory.yml in the
 * plugin's data folder. Each public field is one config entry, and its initializer is the default
 * written when the file lacks it. InventoryYaml values give a title, a row count, a pattern of
 * keys and the items bound to keys. Commands look slots up by key, as UpgradeCommand does with
 * level numbers and ValidityCommand with list positions. ItemStack and lore fields are templates
 * with placeholders in braces.
 */
package pl.welletra.gildie.configuration;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;

import pl.welletra.gildie.configuration.serializer.ItemStackSerializers;
import pl.welletra.schowek.lib.gui.configuration.InventoryYaml;
import pl.welletra.schowek.lib.gui.configuration.serdes.InventoryTransformer;
import pl.welletra.schowek.lib.gui.item.ItemBuilder;
import pl.welletra.schowek.lib.okaeri.configs.ConfigManager;
import pl.welletra.schowek.lib.okaeri.configs.OkaeriConfig;
import pl.welletra.schowek.lib.okaeri.configs.annotation.Comment;
import pl.welletra.schowek.lib.okaeri.configs.yaml.bukkit.YamlBukkitConfigurer;

public class InventoryConfiguration extends OkaeriConfig {

    @Comment({"Konfiguracja gui /g itemy",
            "W miejscu przedmiotu potrzebnego na gildie wstaw cyfrę np. 1, 2, 3, 4 itd.",
            "Lista przedmiotów: https://hub.spigotmc.org/javadocs/bukkit/org/bukkit/Material.html"})
    public InventoryYaml itemsGui = new InventoryYaml()
            .setName("&cPrzedmioty na gildie")
            .setRows(3)
            .setPattern("A A A A A A A A A",
                    "A A 1 2 3 4 5 A A",
                    "A A A A A A A A A")
            .addItem("A", new ItemBuilder(Material.STAINED_GLASS_PANE)
                    .name("&7")
                    .durability((short) 7)
                    .getItem());
    @Comment("Lore przedmiotu który wymagany jest do założenia gildii")
    public List<String> requiredCreateGuildItemLore = Arrays.asList(
            "&7",
            "&7Posiadasz w ekwipunku: &e{AMOUNT}&8/&e{REQUIRED}",
            "&7"
    );

    @Comment({"Konfiguracja gui /g uprawnienia",
            "Zamiast miejsce uprawnienia wstaw cyfrę od 0"})
    public InventoryYaml permissionsGui = new InventoryYaml()
            .setName("&6Ustaw uprawnienia")
            .setRows(5)
            .setPattern("A A A A A A A A A",
                    "A 0 1 2 3 4 5 6 A",
                    "A A 7 8 9 10 11 A A",
                    "A A A 12 13 14 A A A",
                    "A A A A A A A A A")
            .addItem("A", new ItemBuilder(Material.STAINED_GLASS_PANE)
                    .name("&7")
                    .durability((short) 7)
                    .getItem())
            .addItem("0", new ItemBuilder(
                    Material.DIAMOND_PICKAXE)
                    .name("&7Niszczenie bloków")
                    .getItem())
            .addItem("1", new ItemBuilder(
                    Material.STONE)
                    .name("&7Stawianie bloków")
                    .getItem())
            .addItem("2", new ItemBuilder(
                    Material.OBSIDIAN)
                    .name("&7Stawianie obsydianu")
                    .getItem())
            .addItem("3", new ItemBuilder(
                    Material.OBSIDIAN)
                    .name("&7Niszczenie obsydianu")
                    .getItem())
            .addItem("4", new ItemBuilder(
                    Material.TNT)
                    .name("&7Stawianie TNT")
                    .getItem())
            .addItem("5", new ItemBuilder(
                    Material.WATER_BUCKET)
                    .name("&7Rozlewanie wody")
                    .getItem())
            .addItem("6", new ItemBuilder(
                    Material.LAVA_BUCKET)
                    .name("&7Rozlewanie lawy")
                    .getItem())
            .addItem("7", new ItemBuilder(
                    Material.PAPER)
                    .name("&7Używanie komend /tpa i /tpaccept")
                    .getItem())
            .addItem("8", new ItemBuilder(
                    Material.DIAMOND_SWORD)
                    .name("&7Zarządzanie PVP w gildii")
                    .getItem())
            .addItem("9", new ItemBuilder(
                    Material.ENDER_PORTAL_FRAME)
                    .name("&7Zarządzanie sojuszami między gildiami")
                    .getItem())
            .addItem("10", new ItemBuilder(
                    Material.SKULL)
                    .name("&7Dodawanie graczy do gildii")
                    .getItem())
            .addItem("11", new ItemBuilder(
                    Material.REDSTONE_LAMP_ON)
                    .name("&7Wyrzucanie graczy z gildii")
                    .getItem())
            .addItem("12", new ItemBuilder(
                    Material.OBSIDIAN)
                    .name("&7Dostęp do komendy /g regeneruj")
                    .getItem())
            .addItem("13", new ItemBuilder(
                    Material.WOOD_PICKAXE)
                    .name("&7Dostęp do komendy /g misje")
                    .getItem())
            .addItem("14", new ItemBuilder(
                    Material.ENDER_CHEST)
                    .name("&7Dostęp do komendy /g sejf")
                    .getItem());
    @Comment("Lore gdy gracz ma włączone uprawnienie")
    public List<String> enablePermissionLore = Arrays.asList(
            "&7To uprawnienie jest &2WŁĄCZONE&7!",
            "&cKliknij aby wyłączyć"
    );
    @Comment("Lore gdy gracz ma wyłączone uprawnienie")
    public List<String> disablePermissionLore = Arrays.asList(
            "&7To uprawnienie jest &4WYŁĄCZONE&7!",
            "&aKliknij aby włączyć"
    );

    @Comment("Konfiguracja gui /g regeneruj")
    public InventoryYaml regeneration = new InventoryYaml()
            .setName("&7Regeneruj teren gildii")
            .setRows(3)
            .setPattern("A A A A A A A A A",
                    "A A A C A D A A A",
                    "A A A A A A A A A")
            .addItem("A", new ItemBuilder(Material.STAINED_GLASS_PANE)
                    .name("&7")
                    .durability((short) 7)
                    .getItem())
            .addItem("C", new ItemBuilder(Material.GRASS)
                    .name("&eRegeneruj teren gildii")
                    .lore(
                            " &8x &7Ta opcja &ezregeneruje teren &7gildii po wybuchu np. TNT",
                            "",
                            " &8x &7Ilość bloków do zregenerowania: &6{BLOCKS}",
                            " &8x &7Koszt regeneracji: &6${COST}",
                            " ",
                            "&a&nKliknij aby zregenerować teren!"
                    )
                    .getItem())
            .addItem("D", new ItemBuilder(Material.BOOK)
                    .name("&4&lWAŻNE!")
                    .lore(
                            "",
                            " &8x &7Aby zregenerować &cmniejszą &7ilość bloków",
                            " &8x &7I obniżyć cenę regeneracji",
                            " &8x &7Wpisz komendę &c/g regeneruj (ilość bloków)",
                            ""
                    )
                    .getItem());

    @Comment({"Konfiguracja gui /g powieksz",
            "Każda cyfra to jeden poziom powiększenia"})
    public InventoryYaml guildEnlarge = new InventoryYaml()
            .setName("&7Powiększ teren gildii")
            .setRows(4)
            .setPattern("A A A A C A A A A",
                    "A 1 2 3 4 5 6 7 A",
                    "A A A 8 9 10 A A A",
                    "A A A A A A A A A")
            .addItem("A", new ItemBuilder(Material.STAINED_GLASS_PANE)
                    .name("&7")
                    .durability((short) 7)
                    .getItem())
            .addItem("C", new ItemBuilder(Material.ENDER_PORTAL_FRAME)
                    .name("&6Region Twojej gildii")
                    .lore(
                            " &8x &7Poziom: &6{LEVEL}",
                            " &8x &7Wielkość: &6{SIZE}x{SIZE}"
                    )
                    .getItem());
    /**
     * Template item separate from the guildEnlarge pattern. Its placeholders cover level, size,
     * cost item and amount, money, and what the player holds of each.
     */
    public ItemStack guildEnlargeLevel = new ItemBuilder(Material.GRASS)
            .name("&7Poziom: &6&l{LEVEL}")
            .lore("&7Wymiary: &e{SIZE}&7x&e{SIZE}",
                    "&7Koszty powiększenia:",
                    "&8- &7Przedmiot: &e{ITEM} x{AMOUNT} &8(&7Posiadasz: &a{HAS_ITEM}&8)",
                    "&8- &7Monety: &e{MONEY} &8(&7Posiadasz: &a${HAS_MONEY}&8)")
            .getItem();

    @Comment("Wymagane przedmioty do przedluzenia gildii")
    public InventoryYaml validityRequiredItems = new InventoryYaml()
            .setName("&4Wymagane przedmioty")
            .setRows(3)
            .setPattern("A A A A A A A A A",
                    "A A 1 2 3 4 5 A A",
                    "A A A A A A A A A")
            .addItem("A", new ItemBuilder(Material.STAINED_GLASS_PANE)
                    .name("&7")
                    .durability((short) 7)
                    .getItem());
    public List<String> validityRequiredItemLore = Arrays.asList(
            "&7",
            "&7Posiadasz w ekwipunku: &e{AMOUNT}&8/&e{REQUIRED}",
            "&7"
    );

    @Comment("/g ulepsz")
    public InventoryYaml upgradeGuild = new InventoryYaml()
            .setName("&4Ulepsz gildie")
            .setRows(3)
            .setPattern("A A A A 1 A A A A",
                    "A A A 2 3 4 A A A",
                    "A A A A 5 A A A A")
            .addItem("A", new ItemBuilder(Material.STAINED_GLASS_PANE)
                    .name("&7")
                    .durability((short) 7)
                    .getItem());
    /**
     * UpgradeCommand gives this lore to the item of the level the guild is on when the menu opens.
     */
    public List<String> upgradeGuildHas = Arrays.asList(
            "&a&nTo jest aktualny poziom!",
            "&r"
    );

    public InventoryYaml guildMissions = new InventoryYaml()
            .setName("&eLista misji")
            .setRows(4)
            .setPattern("A A A A A A A A A",
                    "A 1 2 3 4 5 6 7 A",
                    "A A A A 8 A A A A",
                    "A A A A A A A A A")
            .addItem("A", new ItemBuilder(Material.STAINED_GLASS_PANE)
                    .name("&7")
                    .durability((short) 7)
                    .getItem());
    /**
     * Nine numbered slots, plus X (a progress reset) and Y (a back arrow) on the bottom row.
     */
    public InventoryYaml guildMissionLevels = new InventoryYaml()
            .setName("&ePoziomy misji")
            .setRows(4)
            .setPattern("A A A A A A A A A",
                    "A 1 2 3 4 5 6 7 A",
                    "A A A 8 A 9 A A A",
                    "A A A A X A A A Y")
            .addItem("A", new ItemBuilder(Material.STAINED_GLASS_PANE)
                    .name("&7")
                    .durability((short) 7)
                    .getItem())
            .addItem("X", new ItemBuilder(Material.RED_MUSHROOM)
                    .name("&cResetuj postęp")
                    .lore("&8x &7Ta opcja zresetuje postęp misji gildii",
                            "&8x &cZresetować postęp może tylko &4WŁAŚCICIEL GILDII",
                            "",
                            "&#c0ff61&nKliknij aby zresetować postęp misji!")
                    .getItem())
            .addItem("Y", new ItemBuilder(Material.ARROW)
                    .name("&cWróć do poprzedniej strony")
                    .getItem());

    /**
     * Four mission templates follow: start, unlocked, in progress and locked. All use {LEVEL} and
     * {MONEY}. Only the in-progress one shows {AMOUNT} against {REQUIRED_AMOUNT}; the others show
     * {REQUIRED_AMOUNT} alone.
     */
    public ItemStack startMission = new ItemBuilder(Material.GREEN_RECORD)
            .name("&aROZPOCZNIJ PIERWSZĄ MISJE")
            .lore(" &8x &7Poziom: &e{LEVEL}",
                    " &8x &7Wymagana ilość: &c{REQUIRED_AMOUNT}",
                    " &8x &7Nagroda za ukończenie: &e${MONEY}",
                    "",
                    " &8x &a&nKliknij aby rozpocząć misje!",
                    " &8",
                    "&7&oTa opcja odblokuje podgląd pozostałych misji!")
            .getItem();

    public ItemStack missionUnlock = new ItemBuilder(Material.GREEN_RECORD)
            .name("&aODBLOKOWANE")
            .lore(" &8x &7Poziom: &e{LEVEL}",
                    " &8x &7Wymagana ilość: &c{REQUIRED_AMOUNT}",
                    " &8x &7Nagroda za ukończenie: &e${MONEY}")
            .getItem();
    public ItemStack missionInProgress = new ItemBuilder(Material.YELLOW_FLOWER)
            .name("&aW TRAKCIE")
            .lore(" &8x &7Poziom: &e{LEVEL}",
                    " &8x &7Nagroda za ukończenie: &e${MONEY}",
                    " &8x &7Postęp: &a{AMOUNT}&8/&c{REQUIRED_AMOUNT}")
            .getItem();
    public ItemStack missionLock = new ItemBuilder(Material.RED_ROSE)
            .name("&cZABLOKOWANE")
            .lore(" &8x &7Poziom: &e{LEVEL}",
                    " &8x &7Nagroda za ukończenie: &e${MONEY}",
                    " &8x &7Wymagana ilość: &c{REQUIRED_AMOUNT}")
            .getItem();

    /**
     * The YAML configurer and the serdes for ItemStack and InventoryYaml are registered before the
     * file is bound and read, since loading needs them to parse those fields. saveDefaults writes
     * the file from the field initializers only when it does not exist yet. load(true) then reads
     * it and saves it back, so entries added to this class also appear in an older file.
     */
    public static InventoryConfiguration create(final JavaPlugin plugin) {
        return ConfigManager.create(InventoryConfiguration.class, it -> {
            it.withConfigurer(new YamlBukkitConfigurer());
            it.withSerdesPack(serdes -> {
                serdes.register(new ItemStackSerializers());
                serdes.register(new InventoryTransformer());
            });
            it.withBindFile(new File(plugin.getDataFolder(), "inventory.yml"));
            it.saveDefaults();
            it.load(true);
        });
    }
}
