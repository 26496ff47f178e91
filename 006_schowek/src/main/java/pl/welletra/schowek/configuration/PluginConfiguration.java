/*
 * Holds the main plugin settings from config.yml: a numbered set of Limit entries, each pairing an
 * item with a count, plus a lookup that finds the entry for a given item. create loads the file
 * the same way the other configurations do, but registers only the ItemStack serializers, since
 * Limit holds an ItemStack. The headers are written at the top of the file.
 */
package pl.welletra.schowek.configuration;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;

import pl.welletra.schowek.configuration.object.Limit;
import pl.welletra.schowek.configuration.serializer.ItemStackSerializers;
import pl.welletra.schowek.lib.gui.item.ItemBuilder;
import pl.welletra.schowek.lib.okaeri.configs.ConfigManager;
import pl.welletra.schowek.lib.okaeri.configs.OkaeriConfig;
import pl.welletra.schowek.lib.okaeri.configs.annotation.Comment;
import pl.welletra.schowek.lib.okaeri.configs.annotation.Header;
import pl.welletra.schowek.lib.okaeri.configs.annotation.Headers;
import pl.welletra.schowek.lib.okaeri.configs.yaml.bukkit.YamlBukkitConfigurer;

@Headers(value = {
        @Header("Konfiguracja pluginu AfterowySchowek"),
        @Header("Serwer Discord na którym pomagamy z konfiguracją serwera: https://chat.example"),
        @Header("Dołącz na serwer już teraz! :)"),
        @Header(" "),
        @Header("Komendy:"),
        @Header("/schowek - Otwiera menu z limitami przedmiotów"),
        @Header("/aschowek reload (afterowyschowek.admin) - Przeładowanie plików config.yml i messages.yml"),
        @Header(" "),
        @Header("Uprawnienia:"),
        @Header("afterowyschowek.limits.bypass - omija limit przedmiotów"),
        @Header(" ")
})
public class PluginConfiguration extends OkaeriConfig {

    @Comment("Przedmioty które mają trafiać do schowka oraz ich limit")
    public Map<Integer, Limit> limits = new LinkedHashMap<Integer, Limit>() {
        {
            put(1, new Limit(new ItemBuilder(Material.EMERALD_BLOCK).getItem(), 12));
            put(2, new Limit(new ItemBuilder(Material.ENDER_PEARL).getItem(), 3));
            put(3, new Limit(new ItemBuilder(Material.GOLDEN_APPLE).getItem(), 4));
            put(4, new Limit(new ItemBuilder(Material.GOLDEN_APPLE).durability((short) 1).getItem(), 1));
            put(5, new Limit(new ItemBuilder(Material.ARROW).getItem(), 5));
            put(6, new Limit(new ItemBuilder(Material.TNT).name("&c&lRZUCANE TNT").lore("&7Kliknij PPM aby rzucić TNT").getItem(), 5));
        }
    };

    // Scans the entries in map order and returns the first whose item has the same material and
    // durability, or null if none matches. Name, lore and amount are ignored. For example, a
    // golden apple with durability 1 skips entry 3, which was built without a durability, and
    // returns entry 4 with limit 1. Any TNT matches entry 6, even without its custom name.
    public Limit getLimit(ItemStack itemStack) {
        return limits.values().stream()
                .filter(limit -> limit.itemStack.getType() == itemStack.getType() && limit.itemStack.getDurability() == itemStack.getDurability())
                .findFirst().orElse(null);
    }

    public static PluginConfiguration create(JavaPlugin plugin) {
        return ConfigManager.create(PluginConfiguration.class, (it) -> {
            it.withConfigurer(new YamlBukkitConfigurer());
            it.withSerdesPack(registry -> registry.register(new ItemStackSerializers()));
            it.withBindFile(new File(plugin.getDataFolder(), "config.yml"));
            it.saveDefaults();
            it.load(true);
        });
    }
}
