/*
 * Keeps one item stack per pagination control (previous, current and next), each built by default
 * with ItemBuilder and replaceable through setButton. The default names and lore hold {PAGE} and
 * {MAX_PAGE} tokens that stay literal, because no placeholder values are set here.
 */
package pl.welletra.schowek.lib.gui.item;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

public class ItemButton {

    public enum Type {

        PREVIOUS_BUTTON,
        CURRENT_BUTTON,
        NEXT_BUTTON
    }

    private final Map<Type, ItemStack> buttons = new ConcurrentHashMap<>();

    public ItemButton() {
        this.buttons.put(
                Type.PREVIOUS_BUTTON,
                new ItemBuilder(Material.ARROW)
                        .name("&c&l« Cofnij")
                        .lore(" &8* &7Poprzednia strona: &e{PAGE}")
                        .getItem()
        );
        this.buttons.put(
                Type.CURRENT_BUTTON,
                new ItemBuilder(Material.NAME_TAG)
                        .name("&7&lStrona &e{PAGE} &7&lz &c{MAX_PAGE}")
                        .lore(" &8* &7Aktualna strona: &e{PAGE}")
                        .getItem()
        );
        this.buttons.put(
                Type.NEXT_BUTTON,
                new ItemBuilder(Material.ARROW)
                        .name("&a&lDalej »")
                        .lore(" &8* &7Następna strona: &e{PAGE}")
                        .getItem()
        );
    }

    /**
     * Returns the stored stack itself, so changing it alters what later callers receive.
     */
    public ItemStack getItem(Type type) {
        return this.buttons.get(type);
    }

    /**
     * As the map is a ConcurrentHashMap, a null stack throws NullPointerException, and setting a
     * type again replaces its stack.
     */
    public void setButton(Type type, ItemStack itemStack) {
        this.buttons.put(type, itemStack);
    }
}
