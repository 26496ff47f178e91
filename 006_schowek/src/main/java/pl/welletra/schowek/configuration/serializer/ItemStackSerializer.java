/*
 * Converts item stacks to and from config data: material always, amount and data value only when
 * they differ from 1 and 0, and meta as a nested entry. Loading puts back those defaults for
 * missing keys.
 */
package pl.welletra.schowek.configuration.serializer;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

import pl.welletra.schowek.lib.okaeri.configs.schema.GenericsDeclaration;
import pl.welletra.schowek.lib.okaeri.configs.serdes.DeserializationData;
import pl.welletra.schowek.lib.okaeri.configs.serdes.ObjectSerializer;
import pl.welletra.schowek.lib.okaeri.configs.serdes.SerializationData;

/**
 * An item as its material, amount and data value (the last two only when not 1 and 0) and its meta.
 */
public class ItemStackSerializer implements ObjectSerializer<ItemStack> {

    @Override
    public boolean supports(Class<? super ItemStack> type) {
        return ItemStack.class.isAssignableFrom(type);
    }

    @Override
    public void serialize(ItemStack object, SerializationData data, GenericsDeclaration generics) {
        data.add("material", object.getType());
        // Example: a single undamaged stone with no meta writes only its material. A stack of 64
        // with data value 3 adds amount 64 and durability 3.
        if (object.getAmount() != 1)
            data.add("amount", object.getAmount());
        if (object.getDurability() != 0)
            data.add("durability", object.getDurability());
        // The meta goes under its own key as an ItemMeta, the type the meta serializer above
        // supports.
        if (object.hasItemMeta())
            data.add("meta", object.getItemMeta());
    }

    @Override
    public ItemStack deserialize(DeserializationData data, GenericsDeclaration generics) {
        Integer amount = data.get("amount", Integer.class);
        Short durability = data.get("durability", Short.class);
        // Missing amount and durability become 1 and 0, matching what serialize leaves out.
        ItemStack itemStack = new ItemStack(data.get("material", Material.class), amount == null ? 1 : amount,
                durability == null ? 0 : durability);
        ItemMeta itemMeta = data.get("meta", ItemMeta.class);
        // Skipped when no meta was saved, leaving the new stack's own meta.
        if (itemMeta != null)
            itemStack.setItemMeta(itemMeta);
        return itemStack;
    }
}
