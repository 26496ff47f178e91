// Stand-in for the config library's StringEnchantmentTransformer (relocated okaeri-configs-yaml-bukkit): an
// enchantment is kept in the file by its name.
package pl.welletra.schowek.lib.okaeri.configs.yaml.bukkit.serdes.transformer;

import org.bukkit.enchantments.Enchantment;

import pl.welletra.schowek.lib.okaeri.configs.schema.GenericsPair;
import pl.welletra.schowek.lib.okaeri.configs.serdes.BidirectionalTransformer;
import pl.welletra.schowek.lib.okaeri.configs.serdes.SerdesContext;

public class StringEnchantmentTransformer extends BidirectionalTransformer<String, Enchantment> {

    @Override
    public GenericsPair<String, Enchantment> getPair() {
        return genericsPair(String.class, Enchantment.class);
    }

    @Override
    public Enchantment leftToRight(String data, SerdesContext serdesContext) {
        return Enchantment.getByName(data);
    }

    @Override
    public String rightToLeft(Enchantment data, SerdesContext serdesContext) {
        return data.getName();
    }
}
