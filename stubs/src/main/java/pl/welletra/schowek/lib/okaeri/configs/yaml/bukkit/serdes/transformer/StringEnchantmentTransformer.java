// Stand-in for the config library's StringEnchantmentTransformer (relocated okaeri-configs-yaml-bukkit): an
// enchantment is kept in the file by its name.
package pl.welletra.schowek.lib.okaeri.configs.yaml.bukkit.serdes.transformer;

import org.bukkit.enchantments.Enchantment;

import pl.welletra.schowek.lib.okaeri.configs.serdes.BidirectionalTransformer;

public class StringEnchantmentTransformer extends BidirectionalTransformer<String, Enchantment> {

    public StringEnchantmentTransformer() {
        super(String.class, Enchantment.class);
    }

    @Override
    public Enchantment leftToRight(String data) {
        return Enchantment.getByName(data);
    }

    @Override
    public String rightToLeft(Enchantment data) {
        return data.getName();
    }
}
