/*
 * Describes a chest menu read from YAML: a title, a row count, pattern rows of space-separated
 * keys, and a map from key to item stack. The deserializing constructor walks the pattern once and
 * numbers every token left to right, top to bottom, recording the slots taken by each key and by
 * each mapped stack. getSlots and getItem(int) answer from those records. The setters and addItem
 * change only the raw fields, so slot lookups keep reflecting the data as deserialized.
 */
package pl.welletra.schowek.lib.gui.configuration;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

import pl.welletra.schowek.lib.gui.menu.Inventory;
import pl.welletra.schowek.api.util.color.IridiumColorAPI;
import pl.welletra.schowek.lib.okaeri.configs.serdes.DeserializationData;

/**
 * Class for configuring inventories using yaml files
 *
 * It provides shortcuts for quick creation and updating inventories
 */
@SuppressWarnings("unused")
public class InventoryYaml {

    private String name;
    private int rows;
    private final List<String> pattern = new LinkedList<>();
    private final Map<String, ItemStack> items = new LinkedHashMap<>();

    /**
     * Keys are matched by ItemStack equality, so two pattern keys mapped to equal stacks share one
     * slot list.
     */
    private final Map<ItemStack, List<Integer>> slotsInt = new ConcurrentHashMap<>();
    /**
     * Holds tokens with no entry in items as well, so filler keys still get their slots.
     */
    private final Map<String, List<Integer>> slotsIntPattern = new ConcurrentHashMap<>();

    public InventoryYaml() {
    }

    /**
     * Used by the YAML deserializer.
     */
    public InventoryYaml(DeserializationData data) {
        this.name = IridiumColorAPI.process(data.get("name", String.class));
        this.rows = data.get("rows", Integer.class);
        this.pattern.addAll(data.getAsList("pattern", String.class));
        this.items.putAll(data.getAsMap("items", String.class, ItemStack.class));

        // Running slot number across all rows: for pattern ["a b", "c a"] with only a mapped, a's
        // stack and key get [0, 3], b gets [1] and c gets [2].
        int i = 0;
        for (String pattern : this.pattern) {

            String[] letters = pattern.split(" ");

            for (String str : letters) {
                ItemStack itemStack = this.items.get(str);
                if (itemStack != null) {
                    slotsInt.computeIfAbsent(itemStack, key -> new LinkedList<>());
                    this.slotsInt.get(itemStack).add(i);
                }
                this.slotsIntPattern.computeIfAbsent(str, key -> new LinkedList<>());
                this.slotsIntPattern.get(str).add(i);

                i++;
            }
        }
    }

    public String getName() {
        return this.name;
    }

    public InventoryYaml setName(String name) {
        this.name = name;
        return this;
    }

    public int getRows() {
        return this.rows;
    }

    public InventoryYaml setRows(int rows) {
        this.rows = rows;
        return this;
    }

    public List<String> getPattern() {
        return this.pattern;
    }

    /**
     * Flattens the rows into one token list whose index equals the slot number the constructor
     * assigned.
     */
    public List<String> getPatterns() {
        List<String> patterns = new LinkedList<>();

        for (String str : this.pattern) {
            String[] letters = str.split(" ");
            Collections.addAll(patterns, letters);
        }
        return patterns;
    }

    public InventoryYaml setPattern(String... pattern) {
        this.pattern.addAll(Arrays.asList(pattern));
        return this;
    }

    public InventoryYaml addItem(String pattern, ItemStack itemStack) {
        this.items.put(pattern, itemStack);
        return this;
    }

    /**
     * Returns the stored list itself, or an immutable empty list for a stack that never appeared
     * in the pattern.
     */
    public List<Integer> getSlots(ItemStack itemStack) {
        List<Integer> slots = slotsInt.get(itemStack);
        if (slots == null) {
            return Collections.emptyList();
        }
        return slots;
    }

    public List<Integer> getSlots(String pattern) {
        List<Integer> slots = slotsIntPattern.get(pattern);
        if (slots == null) {
            return Collections.emptyList();
        }
        return slots;
    }

    public Map<String, ItemStack> getItems() {
        return this.items;
    }

    public ItemStack getItem(String pattern) {
        ItemStack itemStack = this.items.get(pattern);
        if (itemStack == null)
            return new ItemStack(Material.AIR);
        return itemStack;
    }

    /**
     * Each slot index came from exactly one token, so at most one entry can match; slots whose
     * token has no stack give a fresh AIR stack.
     */
    public ItemStack getItem(int slot) {

        for (Map.Entry<ItemStack, List<Integer>> entry : slotsInt.entrySet()) {
            if (entry.getValue().contains(slot))
                return entry.getKey();
        }


        return new ItemStack(Material.AIR);
    }

    /**
     * Places item values in map insertion order at slots 0, 1, 2 and so on, ignoring the pattern;
     * a slot where getButton is non-null is skipped but still uses up that item, so later items do
     * not shift.
     */
    @Deprecated
    public void fillInventory(Inventory inventory) {

        int slot = 0;
        for (ItemStack item : this.items.values()) {
            if (inventory.getButton(slot) == null) {
                inventory.setItem(slot, item);
            }
            slot++;
        }
    }

}
