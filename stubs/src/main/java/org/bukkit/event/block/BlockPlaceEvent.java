// Stand-in for the Bukkit API's BlockPlaceEvent (org.bukkit.event.block.BlockPlaceEvent).
package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;

public class BlockPlaceEvent extends Event implements Cancellable {
    private final Block block;
    private final Block against;
    private final Player player;
    private boolean cancelled;

    public BlockPlaceEvent(Block block, Block against, Player player) {
        this.block = block;
        this.against = against;
        this.player = player;
    }

    public Block getBlock() {
        return block;
    }

    public Block getBlockAgainst() {
        return against;
    }

    public Player getPlayer() {
        return player;
    }

    @Override
    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancel) {
        cancelled = cancel;
    }
}
