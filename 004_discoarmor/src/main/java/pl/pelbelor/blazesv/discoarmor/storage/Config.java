/*
 * Loads the plugin's config.yml into public fields that other code reads directly. The constructor
 * writes the default file if none exists and then loads it. reload re-reads the file from disk and
 * runs the same load, so every field, including the gui map, is refreshed in one pass. Item
 * materials are written as "name" or "name:data", and colour codes in texts are translated while
 * loading.
 */
package pl.pelbelor.blazesv.discoarmor.storage;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.bukkit.Material;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

import pl.pelbelor.blazesv.discoarmor.Main;
import pl.pelbelor.blazesv.discoarmor.disco.DiscoType;
import pl.pelbelor.blazesv.discoarmor.util.Utils;

public class Config
{
    private final Main inst;
    private FileConfiguration yml;

    public int refresh;
    public String enable;
    public String disable;
    public String permission;
    public String permissionMessage;

    public int size;
    public String title;
    public ItemStack fill;
    public Map<Integer, DiscoItem> gui = new HashMap<>();

    public Config(Main main)
    {
        this.inst = main;
        // Writes the bundled default config only when no config file exists yet, so the first load
        // always has a file to read.
        this.inst.saveDefaultConfig();
        this.load();
    }

    public void reload()
    {
        // The file has to be re-read from disk first; without it, getConfig would return the
        // values cached by the last load.
        this.inst.reloadConfig();
        this.load();
    }

    private void load()
    {
        this.yml = this.inst.getConfig();

        this.refresh = this.yml.getInt("refresh-delay");
        this.enable = Utils.colored(this.yml.getString("enable"));
        this.disable = Utils.colored(this.yml.getString("disable"));
        this.permission = Utils.colored(this.yml.getString("permission"));
        this.permissionMessage = Utils.colored(this.yml.getString("permission-message"));

        this.size = this.yml.getInt("gui.size");
        this.title = Utils.colored(this.yml.getString("gui.title"));
        String[] split = this.yml.getString("gui.fill").split(":");
        // For "wool:14" this builds WOOL with damage 14; with no colon the damage is 0. An unknown
        // material name makes Material.valueOf throw.
        this.fill = new ItemStack(Material.valueOf(split[0].toUpperCase()), 1, (short) (split.length > 1 ? Short.valueOf(split[1]) : 0));
        ItemMeta im = this.fill.getItemMeta();
        // A single space as the name makes the filler items show no visible name in the menu.
        im.setDisplayName(" ");
        this.fill.setItemMeta(im);

        // Each key under gui.items must be an integer slot index, or Integer.valueOf below throws.
        // A reload starts from no items, so slots removed from the file leave the menu.
        this.gui.clear();
        for(String s : this.yml.getConfigurationSection("gui.items").getKeys(false))
        {
            split = this.yml.getString("gui.items." + s +".type").split(":");
            int amount = this.yml.getInt("gui.items." + s + ".amount");
            String name = this.yml.getString("gui.items." + s +".name");
            List lore = this.yml.getStringList("gui.items." + s + ".lore");

            ItemStack item = new ItemStack(Material.valueOf(split[0].toUpperCase()), amount, (short) (split.length > 1 ? Short.valueOf(split[1]) : 0));
            im = item.getItemMeta();
            // A missing or empty name keeps the item's default name.
            if (!StringUtils.isEmpty(name))
                im.setDisplayName(Utils.colored(name));
            if (lore.size() > 0)
                im.setLore(Utils.colored(lore));
            item.setItemMeta(im);

            DiscoType type = null;
            try
            {
                // A missing key or an unknown constant makes valueOf throw; the exception is
                // swallowed and the slot keeps a null type.
                type = DiscoType.valueOf(this.yml.getString("gui.items." + s + ".disco"));
            }
            catch(Exception ignored) {}

            this.gui.put(Integer.valueOf(s), new DiscoItem(type, item));
        }
    }

    /**
     * Pairs a menu item with the disco type it selects; type is null when the config gives no
     * valid one.
     */
    public static class DiscoItem {
        public final DiscoType type;
        public final ItemStack item;

        public DiscoItem(DiscoType type, ItemStack item)
        {
            this.type = type;
            this.item = item;
        }
    }
}
