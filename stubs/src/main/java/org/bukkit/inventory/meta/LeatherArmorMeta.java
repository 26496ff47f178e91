// Stand-in for the Bukkit API's LeatherArmorMeta (org.bukkit.inventory.meta.LeatherArmorMeta): leather armour's colour.
package org.bukkit.inventory.meta;

import java.util.Map;
import java.util.Objects;

import org.bukkit.Color;

public class LeatherArmorMeta extends ItemMeta {
    private Color color = Color.fromRGB(0xA0, 0x65, 0x40);

    public void setColor(Color color) {
        this.color = color == null ? Color.fromRGB(0xA0, 0x65, 0x40) : color;
    }

    @Override
    public boolean equals(Object o) {
        return super.equals(o) && color.equals(((LeatherArmorMeta) o).color);
    }

    @Override
    public int hashCode() {
        return Objects.hash(super.hashCode(), color);
    }

    @Override
    public Map<String, Object> serialize() {
        Map<String, Object> map = super.serialize();
        // Written even for the default colour here, while Bukkit leaves it out then and stores the
        // Color object.
        map.put("color", color.hashCode());
        return map;
    }

    @Override
    protected void read(Map<String, Object> map) {
        if (map.get("color") instanceof Number) {
            int rgb = ((Number) map.get("color")).intValue();
            color = Color.fromRGB(rgb >> 16 & 0xFF, rgb >> 8 & 0xFF, rgb & 0xFF);
        }
    }

    @Override
    public String toString() {
        return (super.toString() + " color=" + color).trim();
    }
}
