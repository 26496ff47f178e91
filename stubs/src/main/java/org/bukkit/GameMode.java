// Stand-in for the Bukkit API's GameMode (org.bukkit.GameMode).
package org.bukkit;

public enum GameMode {
    /**
     * ADVENTURE is absent here; Bukkit has it.
     */
    SURVIVAL, CREATIVE, SPECTATOR
}
