/*
 * Two-way Okaeri transformer between text and Bukkit Material. Reading resolves a name with
 * Material.matchMaterial, and writing stores the constant's name through toString.
 */
package pl.welletra.gildie.configuration.serializer;

import org.bukkit.Material;

import pl.welletra.schowek.lib.okaeri.configs.schema.GenericsPair;
import pl.welletra.schowek.lib.okaeri.configs.serdes.BidirectionalTransformer;
import pl.welletra.schowek.lib.okaeri.configs.serdes.SerdesContext;

public class MaterialTransformer extends BidirectionalTransformer<String, Material> {
    @Override
    public GenericsPair<String, Material> getPair() {
        return genericsPair(String.class, Material.class);
    }

    @Override
    public Material leftToRight(String data, SerdesContext serdesContext) {
        // matchMaterial returns null for a name it cannot resolve, so an unknown name gives a null
        // Material rather than an exception.
        return Material.matchMaterial(data);
    }

    @Override
    public String rightToLeft(Material data, SerdesContext serdesContext) {
        return data.toString();
    }

}
