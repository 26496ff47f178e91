// Stand-in for the config library's ItemStackAttachmentResolver (relocated okaeri-configs-yaml-bukkit): in the
// library it reads the item-stack format a field's annotation asks for; no field of the callers has one, so
// item stacks are always written by the registered ItemStack serializer.
package pl.welletra.schowek.lib.okaeri.configs.yaml.bukkit.serdes.itemstack;

import pl.welletra.schowek.lib.okaeri.configs.serdes.SerdesAnnotationResolver;

public class ItemStackAttachmentResolver implements SerdesAnnotationResolver {
}
