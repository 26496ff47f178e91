// Stand-in for the Bukkit API's ItemMeta (org.bukkit.inventory.meta.ItemMeta): display name, lore, enchantments,
// flags and custom model data of an item.
package org.bukkit.inventory.meta;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemFlag;

public class ItemMeta implements Cloneable {
    private String displayName;
    private List<String> lore;
    private Map<Enchantment, Integer> enchants = new LinkedHashMap<>();
    private Set<ItemFlag> flags = EnumSet.noneOf(ItemFlag.class);
    private Integer customModelData;

    public static ItemMeta forType(Material type) {
        // Only leather armour and skulls get their own meta here, while Bukkit also has its own
        // metas for potions, books, banners, fireworks and more.
        if (type.name().startsWith("LEATHER_")) {
            return new LeatherArmorMeta();
        }
        return type == Material.SKULL_ITEM ? new SkullMeta() : new ItemMeta();
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String name) {
        displayName = name;
    }

    public boolean hasDisplayName() {
        return displayName != null && !displayName.isEmpty();
    }

    public List<String> getLore() {
        return lore == null ? null : new ArrayList<>(lore);
    }

    public void setLore(List<String> lore) {
        this.lore = lore == null || lore.isEmpty() ? null : new ArrayList<>(lore);
    }

    public boolean hasLore() {
        return lore != null;
    }

    public boolean addEnchant(Enchantment enchantment, int level, boolean ignoreLevelRestriction) {
        // The restriction flag is ignored here, while Bukkit refuses a level outside the
        // enchantment's range unless the flag is true, and then returns false.
        return !Objects.equals(enchants.put(enchantment, level), level);
    }

    public int getEnchantLevel(Enchantment enchantment) {
        return enchants.getOrDefault(enchantment, 0);
    }

    public Map<Enchantment, Integer> getEnchants() {
        return new LinkedHashMap<>(enchants);
    }

    public void removeEnchant(Enchantment enchantment) {
        enchants.remove(enchantment);
    }

    public void addItemFlags(ItemFlag... itemFlags) {
        flags.addAll(List.of(itemFlags));
    }

    public void removeItemFlags(ItemFlag... itemFlags) {
        flags.removeAll(List.of(itemFlags));
    }

    public void setCustomModelData(Integer data) {
        customModelData = data;
    }

    @Override
    public ItemMeta clone() {
        try {
            ItemMeta copy = (ItemMeta) super.clone();
            copy.lore = getLore();
            copy.enchants = new LinkedHashMap<>(enchants);
            copy.flags = EnumSet.copyOf(flags);
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public boolean equals(Object o) {
        if (o == null || o.getClass() != getClass()) {
            return false;
        }
        ItemMeta other = (ItemMeta) o;
        return Objects.equals(displayName, other.displayName) && Objects.equals(lore, other.lore)
                && enchants.equals(other.enchants) && flags.equals(other.flags)
                && Objects.equals(customModelData, other.customModelData);
    }

    @Override
    public int hashCode() {
        return Objects.hash(displayName, lore, enchants, flags, customModelData);
    }

    public Map<String, Object> serialize() {
        // No meta-type entry is written here, unlike Bukkit, which names the meta's kind in its
        // map.
        Map<String, Object> map = new LinkedHashMap<>();
        if (displayName != null) {
            map.put("display-name", displayName);
        }
        if (lore != null) {
            map.put("lore", new ArrayList<>(lore));
        }
        if (!enchants.isEmpty()) {
            Map<String, Object> levels = new LinkedHashMap<>();
            enchants.forEach((enchantment, level) -> levels.put(enchantment.getName(), level));
            map.put("enchants", levels);
        }
        if (!flags.isEmpty()) {
            List<String> names = new ArrayList<>();
            flags.forEach(flag -> names.add(flag.name()));
            map.put("ItemFlags", names);
        }
        if (customModelData != null) {
            map.put("custom-model-data", customModelData);
        }
        return map;
    }

    @SuppressWarnings("unchecked")
    public static ItemMeta deserialize(Material type, Map<String, Object> map) {
        ItemMeta meta = forType(type);
        meta.displayName = (String) map.get("display-name");
        meta.setLore((List<String>) map.get("lore"));
        if (map.get("enchants") instanceof Map) {
            ((Map<String, Object>) map.get("enchants")).forEach((name, level) ->
                    meta.enchants.put(Enchantment.getByName(name), ((Number) level).intValue()));
        }
        if (map.get("ItemFlags") instanceof List) {
            ((List<String>) map.get("ItemFlags")).forEach(name -> meta.flags.add(ItemFlag.valueOf(name)));
        }
        meta.customModelData = (Integer) map.get("custom-model-data");
        meta.read(map);
        return meta;
    }

    protected void read(Map<String, Object> map) {
    }

    @Override
    public String toString() {
        StringBuilder text = new StringBuilder();
        if (displayName != null) {
            text.append('"').append(displayName).append('"');
        }
        if (lore != null) {
            text.append(text.length() > 0 ? " " : "").append(lore);
        }
        enchants.forEach((enchantment, level) -> text.append(" ").append(enchantment).append(':').append(level));
        return text.toString().replace('\u00A7', '&').trim();
    }
}
