/*
 * Serdes pack that adds four item-related serdes to an Okaeri registry in one register call. Two
 * are ItemStackSerializer and ItemMetaSerializer from the shared schowek module. The other two are
 * Okaeri's string enchantment transformer and item stack attachment resolver.
 */
package pl.welletra.gildie.configuration.serializer;

import pl.welletra.schowek.configuration.serializer.ItemMetaSerializer;
import pl.welletra.schowek.configuration.serializer.ItemStackSerializer;
import pl.welletra.schowek.lib.okaeri.configs.serdes.OkaeriSerdesPack;
import pl.welletra.schowek.lib.okaeri.configs.serdes.SerdesRegistry;
import pl.welletra.schowek.lib.okaeri.configs.yaml.bukkit.serdes.itemstack.ItemStackAttachmentResolver;
import pl.welletra.schowek.lib.okaeri.configs.yaml.bukkit.serdes.transformer.StringEnchantmentTransformer;

public class ItemStackSerializers implements OkaeriSerdesPack {

    @Override
    public void register(SerdesRegistry registry) {
        registry.register(new ItemStackSerializer());
        registry.register(new ItemMetaSerializer());
        registry.register(new StringEnchantmentTransformer());
        registry.register(new ItemStackAttachmentResolver());
    }
}
