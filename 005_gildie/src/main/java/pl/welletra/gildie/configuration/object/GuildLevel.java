/*
 * Per-level guild settings as an OkaeriConfig with public fields: a GUI item, a money cost, cost
 * items, per-material break chances and a member limit. The setters return this so a level can be
 * built in one chained expression. addItemCost and addBreakChance add to their collections instead
 * of replacing them.
 */
package pl.welletra.gildie.configuration.object;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

import pl.welletra.schowek.lib.okaeri.configs.OkaeriConfig;

@SuppressWarnings("WeakerAccess")
public class GuildLevel extends OkaeriConfig {

    public ItemStack itemInGui;
    public double cost;
    public List<ItemStack> costItems = new ArrayList<>();
    /**
     * ConcurrentHashMap rejects null keys and values, so addBreakChance with a null material
     * throws NullPointerException.
     */
    public Map<Material, Double> breakChance = new ConcurrentHashMap<>();
    public int maxMembers;

    public GuildLevel setItemInGui(ItemStack itemInGui) {
        this.itemInGui = itemInGui;
        return this;
    }

    public GuildLevel setCost(double cost) {
        this.cost = cost;
        return this;
    }

    public GuildLevel addItemCost(ItemStack itemCost) {
        this.costItems.add(itemCost);
        return this;
    }

    public GuildLevel addBreakChance(Material material, double chance) {
        this.breakChance.put(material, chance);
        return this;
    }

    public GuildLevel setMaxMembers(int maxMembers) {
        this.maxMembers = maxMembers;
        return this;
    }
}
