// Stand-in for the Bukkit API's ItemFlag (org.bukkit.inventory.ItemFlag).
package org.bukkit.inventory;

public enum ItemFlag {
    /**
     * Only two of Bukkit's flags exist here.
     */
    HIDE_ATTRIBUTES, HIDE_UNBREAKABLE
}
