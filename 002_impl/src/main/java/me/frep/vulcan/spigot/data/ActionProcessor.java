/*
 * Follows what the player is doing, as set by the packets that PlayerData.handle routes here and
 * by calls made for server events, stamping each event with PlayerData's tick count. Each
 * getTicksSince getter subtracts a stamp from the current count, and stamps start at
 * PlayerData.NEVER, so a getter reads about a million until its event first happens. Flags are set
 * and cleared by paired packets or calls, such as start and stop sneaking, or inventory opened and
 * closed.
 */
package me.frep.vulcan.spigot.data;

import com.github.retrooper.packetevents.protocol.player.DiggingAction;
import com.github.retrooper.packetevents.wrapper.play.client.WrapperPlayClientEntityAction;
import com.github.retrooper.packetevents.wrapper.play.client.WrapperPlayClientInteractEntity;

import me.frep.vulcan.spigot.PlayerData;

import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;

/**
 * What the player does (sneaking, sprinting, gliding, using an item, attacking, digging, placing, an open
 * inventory) as their packets and the server's events tell, and what the server last did to their movement.
 */
public class ActionProcessor {
    private final PlayerData data;
    private boolean sneaking;
    private boolean sprinting;
    private boolean gliding;
    private boolean usingItem;
    private boolean inventoryOpen;
    private boolean digging;
    private boolean digCancelled;
    /**
     * Starting at NEVER makes every "ticks since" large before the first event, so a test such as
     * "fewer than 5 ticks since" is false.
     */
    private int lastSprintStartTick = PlayerData.NEVER;
    private int lastAttackTick = PlayerData.NEVER;
    private int lastActionTick = PlayerData.NEVER;
    private int lastPlaceTick = PlayerData.NEVER;
    private int lastBreakTick = PlayerData.NEVER;
    private int lastCancelledPlaceTick = PlayerData.NEVER;
    private int lastCancelledBreakTick = PlayerData.NEVER;
    private int lastBucketTick = PlayerData.NEVER;
    private int lastSteerTick = PlayerData.NEVER;
    private int lastLeaveBedTick = PlayerData.NEVER;
    private int lastFlightTick = PlayerData.NEVER;
    /**
     * Wall-clock milliseconds of the last server action; 0 until the first one.
     */
    private long lastActionTime;
    private long lastPlaceTime;
    /**
     * Holds Long.MAX_VALUE until the first place; handlePlace then measures from lastPlaceTime,
     * which starts at 0.
     */
    private long placeDelay = Long.MAX_VALUE;
    private Material lastPlaced = Material.AIR;
    /**
     * Null until the first left click on a block.
     */
    private Block clickedBlock;
    private Material clickTool = Material.AIR;
    private Block brokenBlock;

    public ActionProcessor(PlayerData data) {
        this.data = data;
    }

    /**
     * Called once per movement packet, after the position processor has taken it.
     */
    public void handleFlying() {
        Player player = data.getPlayer();
        if (player.getAllowFlight() || player.isFlying()) {
            // Stamped on every tick the player may fly or is flying, so isFlightExempt stays true
            // for 40 ticks after both stop.
            lastFlightTick = data.getTicks();
        }
        // Gliding ends on landing; only START_FLYING_WITH_ELYTRA turns it on.
        if (gliding && data.getPositionProcessor().isOnGround()) {
            gliding = false;
        }
    }

    public void handleEntityAction(WrapperPlayClientEntityAction action) {
        switch (action.getAction()) {
            case START_SNEAKING:
                sneaking = true;
                break;
            case STOP_SNEAKING:
                sneaking = false;
                break;
            case START_SPRINTING:
                sprinting = true;
                // The start tick feeds getSprintTicks.
                lastSprintStartTick = data.getTicks();
                break;
            case STOP_SPRINTING:
                sprinting = false;
                break;
            case LEAVE_BED:
                lastLeaveBedTick = data.getTicks();
                break;
            case OPEN_HORSE_INVENTORY:
                // Only the horse-inventory action opens it here; handleInventoryClosed closes it.
                inventoryOpen = true;
                break;
            case START_FLYING_WITH_ELYTRA:
                gliding = true;
                break;
            // Any other entity action changes nothing.
            default:
                break;
        }
    }

    public void handleInteract(WrapperPlayClientInteractEntity interact) {
        // Only attacks are stamped, not other interactions with an entity.
        if (interact.getAction() == WrapperPlayClientInteractEntity.InteractAction.ATTACK) {
            lastAttackTick = data.getTicks();
        }
    }

    public void handleDigging(DiggingAction action) {
        if (action == DiggingAction.START_DIGGING) {
            digging = true;
        } else if (action == DiggingAction.CANCELLED_DIGGING || action == DiggingAction.FINISHED_DIGGING) {
            digging = false;
            // Sticky: once a dig is cancelled it stays true through later digging packets, until
            // handleLeftClick resets it for the next block.
            digCancelled |= action == DiggingAction.CANCELLED_DIGGING;
        } else if (action == DiggingAction.RELEASE_USE_ITEM) {
            // Releasing the used item ends its use; other digging actions leave usingItem alone.
            usingItem = false;
        }
    }

    /**
     * A right click on no block (face 255) uses the item in hand.
     */
    public void handleBlockPlacement(int faceId) {
        // Placements against a real face leave usingItem as it was.
        if (faceId == 255) {
            usingItem = true;
        }
    }

    /**
     * After the checks saw it: changing slots ends the use of an item.
     */
    public void handleHeldItemChanged() {
        usingItem = false;
    }

    public void handleSteer() {
        lastSteerTick = data.getTicks();
    }

    public void handleInventoryClosed() {
        inventoryOpen = false;
    }

    public void handleBucketEmptied() {
        lastBucketTick = data.getTicks();
    }

    /**
     * A left click on a block starts breaking it with the item in hand.
     */
    public void handleLeftClick(Block block) {
        clickedBlock = block;
        clickTool = data.getPlayer().getItemInHand().getType();
        // A new block to break starts with no cancel recorded.
        digCancelled = false;
    }

    public void handlePlace(Material type, boolean cancelled) {
        long now = System.currentTimeMillis();
        // Milliseconds between the last two places: places at 1000 and 1250 give 250. The first
        // place measures from 0, so it gives the current epoch time.
        placeDelay = now - lastPlaceTime;
        lastPlaceTime = now;
        lastPlaceTick = data.getTicks();
        lastPlaced = type;
        if (cancelled) {
            // Cancelled places are stamped in both counters, so getTicksSincePlace counts them as
            // well.
            lastCancelledPlaceTick = data.getTicks();
        }
    }

    public void handleBreak(Block block, boolean cancelled) {
        brokenBlock = block;
        // Stamped whether or not the break was cancelled.
        lastBreakTick = data.getTicks();
        if (cancelled) {
            lastCancelledBreakTick = data.getTicks();
        }
    }

    /**
     * The server moved the player: a teleport, a velocity, a hit.
     */
    public void handleServerAction() {
        // The server action is kept both in wall-clock time and in ticks.
        lastActionTime = System.currentTimeMillis();
        lastActionTick = data.getTicks();
    }

    public long getLastActionTime(Object... args) {
        return lastActionTime;
    }

    public int getTicksSinceAction(Object... args) {
        return data.getTicks() - lastActionTick;
    }

    public int getSinceAttackTicks(Object... args) {
        return data.getTicks() - lastAttackTick;
    }

    /**
     * Flying packets since the player started sprinting; 0 while not sprinting.
     */
    public int getSprintTicks() {
        // A sprint started at tick 100 gives 5 at tick 105.
        return sprinting ? data.getTicks() - lastSprintStartTick : 0;
    }

    public boolean hasInventoryOpen(Object... args) {
        return inventoryOpen;
    }

    /**
     * The block broken is not the one the player started breaking.
     */
    public boolean isBreakExempt(Object... args) {
        // True when nothing has been broken, and also when no block was clicked, since
        // clickedBlock is then null.
        return brokenBlock == null || !brokenBlock.equals(clickedBlock);
    }

    /**
     * The player holds another item than when they started breaking.
     */
    public boolean isToolExempt(Object... args) {
        // Compares the item in hand now with the one recorded at the left click.
        return data.getPlayer().getItemInHand().getType() != clickTool;
    }

    /**
     * The player stopped breaking once since they started.
     */
    public boolean isDigExempt(Object... args) {
        return digCancelled;
    }

    public boolean isFlightExempt(Object... args) {
        // With lastFlightTick at 100 this holds up to tick 139 and no longer at 140.
        return data.getTicks() - lastFlightTick < 40;
    }

    /**
     * The player's game mode lets the client switch flight itself.
     */
    public boolean isPacketExempt(Object... args) {
        GameMode mode = data.getPlayer().getGameMode();
        return mode == GameMode.CREATIVE || mode == GameMode.SPECTATOR;
    }

    /**
     * The height a player steps up without jumping.
     */
    public double getStepHeight(Object... args) {
        // The float 0.6F widens to about 0.6000000238, not exactly 0.6.
        return 0.6F;
    }

    public int getTicksExisted(Object... args) {
        // The movement packets counted since this player's data was created.
        return data.getTicks();
    }

    public double getMotionOffset(Object... args) {
        return data.getVelocityProcessor().getRemainingMotion();
    }

    public boolean isSneaking(Object... args) {
        return sneaking;
    }

    public boolean isSprinting() {
        return sprinting;
    }

    public boolean isGliding() {
        return gliding;
    }

    public boolean isUsingItem(Object... args) {
        return usingItem;
    }

    public boolean isDigging() {
        return digging;
    }

    public long getPlaceDelay() {
        return placeDelay;
    }

    public Material getLastPlaced() {
        return lastPlaced;
    }

    public int getTicksSincePlace() {
        return data.getTicks() - lastPlaceTick;
    }

    public int getTicksSinceBreak() {
        return data.getTicks() - lastBreakTick;
    }

    public int getTicksSinceCancelledPlace() {
        return data.getTicks() - lastCancelledPlaceTick;
    }

    public int getTicksSinceCancelledBreak() {
        return data.getTicks() - lastCancelledBreakTick;
    }

    public int getTicksSinceBucket() {
        return data.getTicks() - lastBucketTick;
    }

    public int getTicksSinceSteer() {
        return data.getTicks() - lastSteerTick;
    }

    public int getTicksSinceLeaveBed() {
        return data.getTicks() - lastLeaveBedTick;
    }
}
