/*
 * Chest-GUI layout read from configuration: a title, a row count, pattern rows of space-separated
 * tokens and a token-to-item map. The deserializing constructor numbers every token left to right,
 * row after row, and indexes those slot numbers by token and by item for getSlots and
 * getItem(int). Those indexes are built only there, so later setPattern or addItem calls do not
 * change them.
 */
package pl.welletra.gildie.lib.gui.configuration;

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

public class InventoryYaml {

    private String name;
    private int rows;

    private final List<String> pattern = new LinkedList<>();
    private final Map<String, ItemStack> items = new LinkedHashMap<>();

    /**
     * Keyed by item, so equal ItemStacks under different tokens share one slot list.
     */
    private final Map<ItemStack, List<Integer>> slotsInt = new ConcurrentHashMap<>();
    private final Map<String, List<Integer>> slotsIntPattern = new ConcurrentHashMap<>();

    public InventoryYaml() {
    }

    public InventoryYaml(DeserializationData data) {
        this.name = IridiumColorAPI.process(data.get("name", String.class));
        this.rows = data.get("rows", Integer.class);
        this.pattern.addAll(data.getAsList("pattern", String.class));


        this.items.putAll(data.getAsMap("items", String.class, ItemStack.class));
        // This slot counter runs across all rows. For example, rows "A B" and "B A" with items {A:
        // x} give A -> [0, 3], B -> [1, 2] and x -> [0, 3].
        int i = 0;
        for(String pattern : this.pattern){
            // Splitting on a single space means a doubled space yields an empty token that still
            // takes a slot.
            for(String str : pattern.split(" ")){

                ItemStack itemStack = this.items.get(str);
                if(itemStack != null) {
                    this.slotsInt.computeIfAbsent(itemStack, key -> new LinkedList<>());
                    this.slotsInt.get(itemStack).add(i);
                }

                // Tokens without an item are indexed too, so getSlots(String) also finds
                // placeholder positions.
                this.slotsIntPattern.computeIfAbsent(str, key-> new LinkedList<>());
                this.slotsIntPattern.get(str).add(i);

                i++;
            }
        }
    }

    public String getName() {
        return name;
    }

    public InventoryYaml setName(String name) {
        this.name = name;
        return this;
    }

    public int getRows() {
        return rows;
    }

    public InventoryYaml setRows(int rows) {
        this.rows = rows;
        return this;
    }

    public List<String> getPattern() {
        return this.pattern;
    }

    /**
     * Zwraca wzór spłaszczony, tj. w podziale na slot
     * @example
     * pattern: - 'A A'
     *          - 'A A'
     * <p>
     * wynik: [A,A,A,A].
     * @return lista oznaczeń kolejnych slotów
     */
    @SuppressWarnings("all")
    public List<String> getPatterns(){
        // Tokens come out in the same order the constructor numbers slots, so a token's index in
        // this list is its slot.
        List<String> patterns = new LinkedList<>();
        for(String str : this.pattern){
            String[] letters = str.split(" ");
            Collections.addAll(patterns, letters);
        }
        return patterns;
    }

    /**
     * Appends to the existing rows rather than replacing them.
     */
    public InventoryYaml setPattern(String... pattern) {
        this.pattern.addAll(Arrays.asList(pattern));
        return this;
    }

    public InventoryYaml addItem(String pattern, ItemStack itemStack){
        this.items.put(pattern, itemStack);
        return this;
    }

    public List<Integer> getSlots(ItemStack itemStack){
        List<Integer> slots = this.slotsInt.get(itemStack);
        // A missing key gives an immutable empty list, while a found key returns the stored list
        // itself, so caller changes alter the index.
        if(slots == null) return Collections.emptyList();
        return slots;
    }

    public List<Integer> getSlots(String pattern){
        List<Integer> slots = this.slotsIntPattern.get(pattern);
        if(slots == null) return Collections.emptyList();
        return slots;
    }

    public Map<String, ItemStack> getItems(){
        return this.items;
    }

    public ItemStack getItem(String pattern) {
        ItemStack itemStack = this.items.get(pattern);
        if(itemStack == null) return new ItemStack(Material.AIR);
        return itemStack;
    }

    public ItemStack getItem(int slot){

        // Each slot number sits in at most one list, so the first match is the only one; AIR is
        // returned when none holds it.
        for(Map.Entry<ItemStack, List<Integer>> entry : this.slotsInt.entrySet()){
            if(entry.getValue().contains(slot)){
                return entry.getKey();
            }
        }
        return new ItemStack(Material.AIR);
    }

    @Deprecated
    public void fillInventory(Inventory inventory) {

        // Places items in the item map's insertion order into slots 0, 1, 2 and so on, ignoring
        // the pattern. A slot that already has a button keeps it but is still used up.
        int slot = 0;
        for (ItemStack item : this.items.values()) {
            if (inventory.getButton(slot) == null) {
                inventory.setItem(slot, item);
            }
            slot++;
        }
    }
}
