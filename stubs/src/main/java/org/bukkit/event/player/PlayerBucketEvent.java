// Stand-in for the Bukkit API's PlayerBucketEvent (org.bukkit.event.player.PlayerBucketEvent): a bucket used on a block.
package org.bukkit.event.player;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;

public abstract class PlayerBucketEvent extends PlayerEvent implements Cancellable {
    private final Block blockClicked;
    private boolean cancelled;

    protected PlayerBucketEvent(Player player, Block blockClicked) {
        super(player);
        this.blockClicked = blockClicked;
    }

    public Block getBlockClicked() {
        return blockClicked;
    }

    @Override
    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancel) {
        cancelled = cancel;
    }
}
