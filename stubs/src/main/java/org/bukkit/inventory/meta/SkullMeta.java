// Stand-in for the Bukkit API's SkullMeta (org.bukkit.inventory.meta.SkullMeta): a head's owner.
package org.bukkit.inventory.meta;

import java.util.Map;
import java.util.Objects;

public class SkullMeta extends ItemMeta {
    private String owner;

    public boolean setOwner(String owner) {
        // No length check here, while Bukkit returns false for names over 16 characters.
        this.owner = owner;
        return true;
    }

    @Override
    public boolean equals(Object o) {
        return super.equals(o) && Objects.equals(owner, ((SkullMeta) o).owner);
    }

    @Override
    public int hashCode() {
        return Objects.hash(super.hashCode(), owner);
    }

    @Override
    public Map<String, Object> serialize() {
        Map<String, Object> map = super.serialize();
        if (owner != null) {
            map.put("skull-owner", owner);
        }
        return map;
    }

    @Override
    protected void read(Map<String, Object> map) {
        owner = (String) map.get("skull-owner");
    }
}
