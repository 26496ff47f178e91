/*
 * Converts item meta to and from config data. Only the display name, the lore and the enchantments
 * take part: text is stored with colours turned back into '&' codes and coloured again on load.
 * Loading builds a new meta and fills in whichever of the three keys are present.
 */
package pl.welletra.schowek.configuration.serializer;

import java.util.List;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

import pl.welletra.schowek.api.util.color.IridiumColorAPI;
import pl.welletra.schowek.lib.okaeri.configs.schema.GenericsDeclaration;
import pl.welletra.schowek.lib.okaeri.configs.serdes.DeserializationData;
import pl.welletra.schowek.lib.okaeri.configs.serdes.ObjectSerializer;
import pl.welletra.schowek.lib.okaeri.configs.serdes.SerializationData;

/**
 * An item's name and lore, written with '&' codes and coloured on load, and its enchantments by name.
 */
public class ItemMetaSerializer implements ObjectSerializer<ItemMeta> {

    @Override
    public boolean supports(Class<? super ItemMeta> type) {
        // Accepts ItemMeta and any type that extends it.
        return ItemMeta.class.isAssignableFrom(type);
    }

    @Override
    public void serialize(ItemMeta object, SerializationData data, GenericsDeclaration generics) {
        // Each key is written only when the meta has it, so a meta with no name, lore or
        // enchantments writes nothing.
        if (object.hasDisplayName())
            data.add("name", IridiumColorAPI.deColor(object.getDisplayName()));
        if (object.hasLore())
            data.add("lore", object.getLore().stream().map(IridiumColorAPI::deColor).toList());
        if (!object.getEnchants().isEmpty())
            data.addAsMap("enchantments", object.getEnchants(), Enchantment.class, Integer.class);
    }

    @Override
    public ItemMeta deserialize(DeserializationData data, GenericsDeclaration generics) {
        // A fresh stone meta is the base, so only name, lore and enchantments come back; anything
        // else the saved meta held is not restored.
        ItemMeta itemMeta = new ItemStack(Material.STONE).getItemMeta();
        String name = data.get("name", String.class);
        if (name != null)
            itemMeta.setDisplayName(IridiumColorAPI.process(name));
        List<String> lore = data.getAsList("lore", String.class);
        if (lore != null)
            itemMeta.setLore(IridiumColorAPI.process(lore));
        Map<Enchantment, Integer> enchantments = data.getAsMap("enchantments", Enchantment.class, Integer.class);
        if (enchantments != null)
            enchantments.forEach((enchantment, level) -> itemMeta.addEnchant(enchantment, level, true));
        return itemMeta;
    }
}
