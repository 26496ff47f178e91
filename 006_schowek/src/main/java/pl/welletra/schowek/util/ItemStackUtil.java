package pl.welletra.schowek.util;

import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.inventory.ItemStack;

/**
 * Turns an item into one line of Base64 (of its YAML form) and back, so it can be a key in a YAML file.
 */
public final class ItemStackUtil {

    private ItemStackUtil() {
    }

    public static String itemStackToBase64(ItemStack itemStack) {
        YamlConfiguration yamlConfiguration = new YamlConfiguration();
        yamlConfiguration.set("item", itemStack);
        // Basic Base64 output has no line breaks or colons, so the multi-line YAML becomes a
        // single token that is usable as a key.
        return Base64.getEncoder().encodeToString(yamlConfiguration.saveToString().getBytes(StandardCharsets.UTF_8));
    }

    public static ItemStack itemStackFromBase64(String base64) {
        YamlConfiguration yamlConfiguration = new YamlConfiguration();
        // Text that is not valid Base64 throws IllegalArgumentException. Without an item under
        // "item", the result is null.
        yamlConfiguration.load(new StringReader(new String(Base64.getDecoder().decode(base64), StandardCharsets.UTF_8)));
        return yamlConfiguration.getItemStack("item");
    }
}
