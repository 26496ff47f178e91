/*
 * Groups the serializers and transformers needed to read and write ItemStack values, registering
 * all four into whichever registry it receives. InventoryConfiguration and PluginConfiguration
 * both add this pack before loading their files.
 */
package pl.welletra.schowek.configuration.serializer;

import pl.welletra.schowek.lib.okaeri.configs.serdes.OkaeriSerdesPack;
import pl.welletra.schowek.lib.okaeri.configs.serdes.SerdesRegistry;
import pl.welletra.schowek.lib.okaeri.configs.yaml.bukkit.serdes.itemstack.ItemStackAttachmentResolver;
import pl.welletra.schowek.lib.okaeri.configs.yaml.bukkit.serdes.transformer.StringEnchantmentTransformer;

public class ItemStackSerializers implements OkaeriSerdesPack {

    public ItemStackSerializers() {
    }

    @Override
    public void register(SerdesRegistry registry) {
        registry.register(new ItemStackSerializer());
        registry.register(new ItemMetaSerializer());
        registry.register(new StringEnchantmentTransformer());
        registry.register(new ItemStackAttachmentResolver());
    }
}
