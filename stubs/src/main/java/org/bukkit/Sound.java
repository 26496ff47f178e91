// Stand-in for the Bukkit API's Sound (org.bukkit.Sound): the sounds the plug-ins' settings name.
package org.bukkit;

public enum Sound {
    ENTITY_PLAYER_LEVELUP
}
