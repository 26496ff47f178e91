/*
 * Pairs an ItemStack with an int limit, and PluginConfiguration stores these as the values of its
 * limits map.
 */
package pl.welletra.schowek.configuration.object;

import org.bukkit.inventory.ItemStack;

import pl.welletra.schowek.lib.okaeri.configs.OkaeriConfig;

public class Limit extends OkaeriConfig {

    public ItemStack itemStack;
    public int limit;

    public Limit(ItemStack itemStack, int limit) {
        this.itemStack = itemStack;
        this.limit = limit;
    }
}
