/*
 * Defines the default layout of the /schowek GUI and loads it from inventory.yml. The deposit
 * field is built in code as the default. create binds it to the file and loads the stored values
 * over that default. Each character in the pattern grid is a symbol, and addItem supplies the item
 * for each symbol, so every symbol in the grid needs a matching addItem key.
 */
package pl.welletra.schowek.configuration;

import java.io.File;

import org.bukkit.Material;
import org.bukkit.plugin.java.JavaPlugin;

import pl.welletra.schowek.configuration.serializer.ItemStackSerializers;
import pl.welletra.schowek.lib.gui.configuration.InventoryYaml;
import pl.welletra.schowek.lib.gui.configuration.serdes.InventoryTransformer;
import pl.welletra.schowek.lib.gui.item.ItemBuilder;
import pl.welletra.schowek.lib.okaeri.configs.ConfigManager;
import pl.welletra.schowek.lib.okaeri.configs.OkaeriConfig;
import pl.welletra.schowek.lib.okaeri.configs.annotation.Comment;
import pl.welletra.schowek.lib.okaeri.configs.annotation.Comments;
import pl.welletra.schowek.lib.okaeri.configs.yaml.bukkit.YamlBukkitConfigurer;

public class InventoryConfiguration extends OkaeriConfig {


    /**
     * Each of the four pattern strings has nine symbols, one per chest column, so setRows(4) must
     * match the number of strings. Symbols 1 to 6 are deposit entries, 0 is the collect-all
     * hopper, and A and B are filler panes. For example, the second row puts entry 1 in its fourth
     * column, with A panes beside it and B at both edges.
     */
    @Comments(value = {
            @Comment("Konfiguracja gui /schowek"),
            @Comment("Lista przedmiotów: https://hub.spigotmc.org/javadocs/bukkit/org/bukkit/Material.html")}
    )
    public InventoryYaml deposit = new InventoryYaml()
            .setName("&eSchowek")
            .setRows(4)
            .setPattern("B A A A A A A A B",
                    "B A A 1 2 3 4 A B",
                    "B A A A 5 6 A A B",
                    "B A A A 0 A A A B")
            .addItem("0", new ItemBuilder(Material.HOPPER)
                    .name("&b&lDobierz wszystko")
                    .lore("", "&eKliknij LPM aby dobrać wszystko", "")
                    .getItem())
            .addItem("1", new ItemBuilder(Material.EMERALD_BLOCK)
                    .name("&a&lBloki szmaragdów")
                    .lore("", " &7Limit: &a{LIMIT}",
                            " &7Posiadasz w depozycie: &a{DEPOSIT}",
                            "", "&eKliknij LPM aby wypłacić limit",
                            "&aKliknij PPM aby wypłacić wszystko",
                            "")
                    .getItem())
            .addItem("2", new ItemBuilder(Material.ENDER_PEARL)
                    .name("&9&lPerła endermana")
                    .lore("", " &7Limit: &a{LIMIT}",
                            " &7Posiadasz w depozycie: &a{DEPOSIT}",
                            "", "&eKliknij LPM aby wypłacić limit",
                            "&aKliknij PPM aby wypłacić wszystko",
                            "")
                    .getItem())
            .addItem("3", new ItemBuilder(Material.GOLDEN_APPLE).durability((short) 1)
                    .name("&e&lEnchantowane złote jabłko")
                    .lore("", " &7Limit: &a{LIMIT}",
                            " &7Posiadasz w depozycie: &a{DEPOSIT}",
                            "", "&e&nKliknij aby wypłacić", "")
                    .getItem())
            .addItem("4", new ItemBuilder(Material.GOLDEN_APPLE)
                    .name("&6&lZłote jabłko")
                    .lore("", " &7Limit: &a{LIMIT}",
                            " &7Posiadasz w depozycie: &a{DEPOSIT}",
                            "", "&eKliknij LPM aby wypłacić limit",
                            "&aKliknij PPM aby wypłacić wszystko",
                            "")
                    .getItem())
            .addItem("5", new ItemBuilder(Material.ARROW)
                    .name("&7Strzały")
                    .lore("", " &7Limit: &a{LIMIT}",
                            " &7Posiadasz w depozycie: &a{DEPOSIT}",
                            "", "&eKliknij LPM aby wypłacić limit",
                            "&aKliknij PPM aby wypłacić wszystko",
                            "")
                    .getItem())
            .addItem("6", new ItemBuilder(Material.TNT)
                    .name("&c&lRzucane TNT")
                    .lore("", " &7Limit: &a{LIMIT}",
                            " &7Posiadasz w depozycie: &a{DEPOSIT}",
                            "", "&eKliknij LPM aby wypłacić limit",
                            "&aKliknij PPM aby wypłacić wszystko",
                            "")
                    .getItem())
            .addItem("A", new ItemBuilder(Material.STAINED_GLASS_PANE).durability((short) 15)
                    .name("&7").getItem())
            .addItem("B", new ItemBuilder(Material.STAINED_GLASS_PANE).durability((short) 8)
                    .name("&7").getItem())
    ;

    /**
     * Configures the YAML configurer first, then the serializers for ItemStack and InventoryYaml,
     * then the file, then saves and loads. The serdes packs must be registered before loading, or
     * the deposit field could not be read from or written to YAML. The file must be bound before
     * saveDefaults and load, since both act on it.
     */
    public static InventoryConfiguration create(JavaPlugin plugin) {
        return ConfigManager.create(InventoryConfiguration.class, (it) -> {
            it.withConfigurer(new YamlBukkitConfigurer());
            it.withSerdesPack(registry -> {
                registry.register(new ItemStackSerializers());
                registry.register(new InventoryTransformer());
            });
            it.withBindFile(new File(plugin.getDataFolder(), "inventory.yml"));
            it.saveDefaults();
            it.load(true);
        });
    }


}
