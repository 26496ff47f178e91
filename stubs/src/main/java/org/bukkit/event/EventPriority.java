// Stand-in for the Bukkit API's EventPriority (org.bukkit.event.EventPriority), in calling order.
package org.bukkit.event;

public enum EventPriority {
    /**
     * Bukkit also has LOW and HIGH.
     */
    LOWEST, NORMAL, HIGHEST, MONITOR
}
