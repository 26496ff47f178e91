/*
 * Stops the disco effect for each player as they leave the server, using the manager held by the
 * plugin instance passed in at construction.
 */
package pl.pelbelor.blazesv.discoarmor.listener;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerQuitEvent;

import pl.pelbelor.blazesv.discoarmor.Main;

public class PlayerQuitListener implements Listener
{
    private final Main inst;

    public PlayerQuitListener(Main main)
    {
        this.inst = main;
    }

    @EventHandler
    public void event(PlayerQuitEvent e)
    {
        // The quitting player is handed to the disco manager's stop before they go offline.
        this.inst.getDiscoManager().stop(e.getPlayer());
    }
}
