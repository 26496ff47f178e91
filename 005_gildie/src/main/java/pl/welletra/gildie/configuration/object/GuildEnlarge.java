/*
 * Data holder for one guild enlargement step, holding a level, a size, a required item and
 * required money. It is filled either through chained setters that return the same instance, or by
 * the constructor that GuildEnlargeSerializer calls to read four keys back.
 */
package pl.welletra.gildie.configuration.object;

import lombok.Getter;
import org.bukkit.inventory.ItemStack;

import pl.welletra.schowek.lib.okaeri.configs.serdes.DeserializationData;

@Getter
public class GuildEnlarge {

    private int level;
    private int size;
    private ItemStack requiredItem;
    private double requiredMoney;

    public GuildEnlarge() {
    }

    /**
     * These keys are the ones GuildEnlargeSerializer writes. A null level, size or money value
     * throws NullPointerException when it is unboxed into the primitive field.
     */
    public GuildEnlarge(DeserializationData data) {
        this.level = data.get("level", Integer.class);
        this.size = data.get("size", Integer.class);
        this.requiredItem = data.get("requiredItem", ItemStack.class);
        this.requiredMoney = data.get("requiredMoney", Double.class);
    }

    public GuildEnlarge setLevel(int level) {
        this.level = level;
        return this;
    }

    public GuildEnlarge setSize(int size) {
        this.size = size;
        return this;
    }

    public GuildEnlarge setRequiredItem(ItemStack item) {
        this.requiredItem = item;
        return this;
    }

    public GuildEnlarge setRequiredMoney(double amount) {
        this.requiredMoney = amount;
        return this;
    }
}
