/*
 * Connects InventoryYaml to the config library's object serialization, writing its four fields and
 * reading them back through the deserializing constructor.
 */
package pl.welletra.schowek.lib.gui.configuration.serdes;

import org.bukkit.inventory.ItemStack;

import pl.welletra.schowek.lib.gui.configuration.InventoryYaml;
import pl.welletra.schowek.api.util.color.IridiumColorAPI;
import pl.welletra.schowek.lib.okaeri.configs.schema.GenericsDeclaration;
import pl.welletra.schowek.lib.okaeri.configs.serdes.DeserializationData;
import pl.welletra.schowek.lib.okaeri.configs.serdes.ObjectSerializer;
import pl.welletra.schowek.lib.okaeri.configs.serdes.SerializationData;

public class InventoryTransformer implements ObjectSerializer<InventoryYaml> {

    @Override
    public boolean supports(Class<? super InventoryYaml> type) {
        // With the parameter bounded to supertypes of InventoryYaml, this holds only for
        // InventoryYaml itself.
        return InventoryYaml.class.isAssignableFrom(type);
    }

    @Override
    public void serialize(InventoryYaml object, SerializationData data, GenericsDeclaration generics) {
        // The name goes through deColor on write, while the constructor runs process on read.
        data.add("name", IridiumColorAPI.deColor(object.getName()));
        data.add("rows", object.getRows());
        data.add("pattern", object.getPattern());
        data.addAsMap("items", object.getItems(), String.class, ItemStack.class);
    }

    @Override
    public InventoryYaml deserialize(DeserializationData data, GenericsDeclaration generics) {
        // Slot indices are computed during this construction, so they match the pattern just read.
        return new InventoryYaml(data);
    }
}
