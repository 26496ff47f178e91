// Stand-in for PermissionsEx's plug-in class (ru.tehkode.permissions.bukkit.PermissionsEx): users by player name,
// online or not, from the host's players.
package ru.tehkode.permissions.bukkit;

import org.bukkit.Bukkit;
import org.bukkit.craftbukkit.v1_8_R3.CraftServer;

import ru.tehkode.permissions.PermissionUser;

public class PermissionsEx {
    public static PermissionUser getUser(String name) {
        return new PermissionUser(((CraftServer) Bukkit.getServer()).player(name));
    }
}
