// Stand-in for PermissionsEx's PermissionUser (ru.tehkode.permissions.PermissionUser): one player's permissions,
// answered from the host's permissions for that player.
package ru.tehkode.permissions;

import org.bukkit.entity.Player;

public class PermissionUser {
    private final Player player;

    public PermissionUser(Player player) {
        this.player = player;
    }

    public boolean has(String permission) {
        return player.hasPermission(permission);
    }
}
