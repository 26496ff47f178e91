// Stand-in for the Bukkit API's PlayerVelocityEvent (org.bukkit.event.player.PlayerVelocityEvent): the server is
// about to send the player a velocity.
package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.util.Vector;

/**
 * Unlike Bukkit, neither cancellable nor settable here.
 */
public class PlayerVelocityEvent extends PlayerEvent {
    private final Vector velocity;

    public PlayerVelocityEvent(Player player, Vector velocity) {
        super(player);
        this.velocity = velocity;
    }

    public Vector getVelocity() {
        return velocity;
    }
}
