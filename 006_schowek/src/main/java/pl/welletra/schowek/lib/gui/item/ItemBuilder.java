/*
 * Builds Bukkit item stacks fluently, keeping the stack, a separate meta copy, and the display
 * name and lore as raw fields. Setters change either the cached meta or the stack. getItem
 * substitutes stored placeholders into name and lore, writes the meta onto the stack and returns
 * that same stack, which getSGButton and withListener wrap into an InventoryButton. Substitution
 * overwrites the name and lore fields, so tokens are gone after the first getItem call.
 */
package pl.welletra.schowek.lib.gui.item;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

import me.clip.placeholderapi.PlaceholderAPI;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;
import org.bukkit.plugin.java.JavaPlugin;

import pl.welletra.schowek.lib.gui.buttons.InventoryButton;
import pl.welletra.schowek.lib.gui.buttons.InventoryButtonListener;
import pl.welletra.schowek.lib.gui.util.Pair;
import pl.welletra.schowek.api.util.color.IridiumColorAPI;

public class ItemBuilder {

    private final ItemStack stack;
    /**
     * Kept apart from the stack and only written back in enchant, durability and getItem, so other
     * meta changes show up on the stack only after one of these.
     */
    private ItemMeta itemMeta;

    private String name;
    private List<String> lore = new LinkedList<>();
    /**
     * Token-to-value pairs applied in getItem; a repeated key keeps the last value, and as a
     * ConcurrentHashMap it throws NullPointerException on a null key or value.
     */
    private final Map<String, Object> placeholders = new ConcurrentHashMap<>();

    public ItemBuilder(Material material) {
        this.stack = new ItemStack(material);
        this.itemMeta = this.stack.getItemMeta();
    }

    public ItemBuilder(Material material, int amount) {
        this.stack = new ItemStack(material);
        this.stack.setAmount(amount);
        this.itemMeta = this.stack.getItemMeta();
    }

    /**
     * Name and lore are copied into fields so later name, lore and placeholder calls start from
     * the item's existing text.
     */
    public ItemBuilder(ItemStack stack) {
        this.stack = stack.clone();
        this.itemMeta = stack.getItemMeta();
        if (this.itemMeta != null) {
            if (this.itemMeta.hasDisplayName()) {
                this.name = this.itemMeta.getDisplayName();
            }
            if (this.itemMeta.hasLore()) {
                this.lore = this.itemMeta.getLore();
            }
        }
    }

    public ItemBuilder(ItemStack stack, int amount) {
        this.stack = stack.clone();
        this.stack.setAmount(amount);
        this.itemMeta = stack.getItemMeta();
        if (this.itemMeta != null) {
            if (this.itemMeta.hasDisplayName()) {
                this.name = this.itemMeta.getDisplayName();
            }
            if (this.itemMeta.hasLore()) {
                this.lore = this.itemMeta.getLore();
            }
        }
    }

    public ItemBuilder type(Material material) {
        this.stack.setType(material);
        return this;
    }

    public Material getType() {
        return this.stack.getType();
    }

    /**
     * Does nothing when the stack has no meta, as for AIR; the stored name is the processed form,
     * which placeholder replacement later works on.
     */
    public ItemBuilder name(String name) {
        if (this.itemMeta != null) {
            this.name = IridiumColorAPI.process(name);
            this.itemMeta.setDisplayName(this.name);
        }
        return this;
    }

    public String getName() {
        return this.name;
    }

    public ItemBuilder amount(int amount) {
        this.stack.setAmount(amount);
        return this;
    }

    public int getAmount() {
        return this.stack.getAmount();
    }

    public ItemBuilder lore(String... lore) {
        return this.lore(Arrays.asList(lore));
    }

    /**
     * Appends to any existing lore instead of replacing it: a builder made from a stack with lore
     * [x] and then given lore("y") ends with [x, y].
     */
    public ItemBuilder lore(List<String> lore) {
        if (this.itemMeta != null) {
            for (String s : lore) {
                this.lore.add(IridiumColorAPI.process(s));
            }
            this.itemMeta.setLore(this.lore);
        }
        return this;
    }

    /**
     * Runs only when the PlaceholderAPI plugin is loaded; the lore list is rewritten in place, so
     * its tokens are resolved for good and later withPlaceholder keys no longer find them.
     */
    public ItemBuilder placeholderAPI(JavaPlugin plugin, Player player) {
        if (plugin.getServer().getPluginManager().getPlugin("PlaceholderAPI") != null) {
            if (!"".equals(this.name)) {
                this.itemMeta.setDisplayName(PlaceholderAPI.setPlaceholders(player, this.name));
            }

            if (this.lore != null && !this.lore.isEmpty()) {
                List<String> lore = this.lore;

                lore.replaceAll(s -> PlaceholderAPI.setPlaceholders(player, s));
                this.itemMeta.setLore(lore);
            }
        }
        return this;
    }

    @Deprecated
    public ItemBuilder namePlaceholder(String placeholder, Object value) {

        if (this.name == null) return this;
        // Routes back through name, so the replaced text is passed through IridiumColorAPI.process
        // again.
        name(this.name.replace(placeholder, value+""));
        return this;
    }

    @Deprecated
    public ItemBuilder lorePlaceholder(String placeholder, Object value) {

        if (this.lore.isEmpty()) return this;

        // Unlike namePlaceholder, the replaced lines are not processed again.
        this.lore = this.lore.stream().map(s -> s.replace(placeholder, value+"")).collect(Collectors.toList());
        this.itemMeta.setLore(this.lore);
        return this;
    }

    public ItemBuilder withPlaceholder(String key, Object value) {

        this.placeholders.put(key, value);

        return this;
    }

    public ItemBuilder withPlaceholder(List<Pair<String, Object>> placeholders) {

        placeholders.forEach(pair -> this.placeholders.put(pair.getFirst(), pair.getSecond()));

        return this;
    }

    public ItemBuilder color(ItemDataColor color) {
        return this.durability(color.getValue());
    }

    public ItemBuilder data(short data) {
        return this.durability(data);
    }

    public ItemBuilder customModelData(int customModelData) {
        this.itemMeta.setCustomModelData(customModelData);
        return this;
    }

    @Deprecated
    public ItemBuilder durability(short durability) {
        // The meta is written back and read again, so the cached meta also holds the new damage.
        this.stack.setItemMeta(this.itemMeta);
        this.stack.setDurability(durability);
        this.itemMeta = this.stack.getItemMeta();
        return this;
    }

    @Deprecated
    public short getDurability() {
        return this.stack.getDurability();
    }

    @Deprecated
    public ItemDataColor getColor() {
        return ItemDataColor.getByValue(this.stack.getDurability());
    }

    public ItemBuilder enchant(Enchantment enchantment, int level) {
        // The stack keeps its enchantments in its meta, so the enchantment is added to the cached
        // meta too; otherwise the next setItemMeta from the cache would drop it. The true flag
        // lifts level limits as the unsafe stack call does.
        this.stack.addUnsafeEnchantment(enchantment, level);
        this.itemMeta.addEnchant(enchantment, level, true);
        this.stack.setItemMeta(itemMeta);
        return this;
    }

    public ItemBuilder unenchant(Enchantment enchantment) {
        // Removed from both, so a later write-back of the cached meta cannot bring it back.
        this.stack.removeEnchantment(enchantment);
        this.itemMeta.removeEnchant(enchantment);
        return this;
    }

    public ItemBuilder flag(ItemFlag... flag) {
        this.itemMeta.addItemFlags(flag);
        return this;
    }

    public ItemBuilder deflag(ItemFlag... flag) {
        this.itemMeta.removeItemFlags(flag);
        return this;
    }

    @Deprecated
    public ItemBuilder skullOwner(String name) {
        if (!(this.itemMeta instanceof SkullMeta)) {
            return this;
        }

        // Must run before the cast, because durability replaces the cached meta and an owner set
        // on the old object would be lost.
        this.durability((short) 3);
        SkullMeta meta = (SkullMeta) this.itemMeta;
        meta.setOwner(name);
        return this;
    }

    public ItemStack build() {
        return this.getItem();
    }

    public ItemStack getItem() {
        // Without meta the stack is returned untouched and stored placeholders are never applied.
        if (this.itemMeta != null) {

            if (!this.placeholders.isEmpty()) {
                // The map's iteration order is not fixed, which matters only when one value
                // contains another key. Example: name "Strona {PAGE}" with {PAGE} mapped to 2
                // becomes "Strona 2", and the result is not color-processed again.
                this.placeholders.forEach((key, value) -> {

                    if (this.name != null && this.name.contains(key)) {
                        this.name = this.name.replace(key, value + "");
                        this.itemMeta.setDisplayName(this.name);
                    }

                    if (!this.lore.isEmpty()) {
                        this.lore = this.lore.stream().map(s -> {
                            if (s.contains(key)) {
                                return s.replace(key, value + "");
                            }
                            return s;
                        }).collect(Collectors.toList());
                        this.itemMeta.setLore(this.lore);
                    }
                });
            }

            this.stack.setItemMeta(itemMeta);
        }
        // The builder's own stack, not a copy, so later builder calls change the object this
        // caller already holds.
        return this.stack;
    }

    public InventoryButton getSGButton() {
        return new InventoryButton(this.getItem());
    }

    public InventoryButton withListener(InventoryButtonListener listener) {
        return new InventoryButton(this.getItem()).withListener(listener);
    }
}
