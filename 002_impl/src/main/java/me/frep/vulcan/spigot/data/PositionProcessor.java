/*
 * Tracks the player's position from their flying packets and derives, for each packet, the move
 * since the last one, the ground flags of the last three packets, the fall distance, and markers
 * for steps, bounces, held-back packets, teleports, world changes and hard landings. Each marker
 * stores data.getTicks() when its event happens, and its getter subtracts that from the current
 * count, so a getter returns 0 on the packet of the event. handleTeleport arms a pending target,
 * and the next position packet that matches it is taken as the answer, with its move zeroed. The
 * block queries scan the block grid around the stored position, either for solid blocks or for
 * material names.
 */
package me.frep.vulcan.spigot.data;

import com.github.retrooper.packetevents.wrapper.play.client.WrapperPlayClientPlayerFlying;

import me.frep.vulcan.spigot.PlayerData;

import org.bukkit.Location;
import org.bukkit.World;

/**
 * Where the player is, as their flying packets say, how they moved since the last one, whether they stand on the
 * ground, and the blocks around them (the player's box is 0.6 wide and 1.8 high, its feet at the position).
 */
public class PositionProcessor {
    private final PlayerData data;
    private double x;
    private double y;
    private double z;
    private double deltaX;
    private double deltaY;
    private double deltaZ;
    private double deltaXZ;
    /**
     * The vertical move of the packet before, copied in handle before deltaY is overwritten.
     */
    private double lastDeltaY;
    private double heightDifference;
    /**
     * Downward distance added up while airborne, cleared on the ground; landing with more than 3
     * sets lastHardLandingTick.
     */
    private double fallDistance;
    /**
     * The ground flags start true, so the first packets compare against a grounded history.
     */
    private boolean onGround = true;
    private boolean lastOnGround = true;
    private boolean lastLastOnGround = true;
    /**
     * True until the first handle call, and afterwards true for a packet whose move should not be
     * judged.
     */
    private boolean movementIgnored = true;
    private int airTicks;
    /**
     * The tick markers start at PlayerData.NEVER, and the ticks-since getters measure from that
     * value until their event first happens.
     */
    private int lastStepTick = PlayerData.NEVER;
    private int lastBounceTick = PlayerData.NEVER;
    private int lastHeldBackTick = PlayerData.NEVER;
    private int lastTeleportTick = PlayerData.NEVER;
    private int lastWorldChangeTick = PlayerData.NEVER;
    private int lastHardLandingTick = PlayerData.NEVER;
    /**
     * The pending teleport target. It is non-null from handleTeleport until a position within
     * 0.001 of it on every axis arrives.
     */
    private Location teleport;

    /**
     * Seeding the position from the join location gives the first packet's delta a starting point.
     */
    public PositionProcessor(PlayerData data, Location location) {
        this.data = data;
        x = location.getX();
        y = location.getY();
        z = location.getZ();
    }

    public void handle(WrapperPlayClientPlayerFlying flying) {
        int ticks = data.getTicks();
        // The history is shifted before the new flag is read, so lastOnGround and lastLastOnGround
        // hold the two packets before this one.
        lastLastOnGround = lastOnGround;
        lastOnGround = onGround;
        onGround = flying.isOnGround();
        // Counts consecutive airborne packets. For example, three airborne packets and then a
        // grounded one give 1, 2, 3, 0.
        airTicks = onGround ? 0 : airTicks + 1;
        lastDeltaY = deltaY;
        if (flying.hasPositionChanged()) {
            com.github.retrooper.packetevents.protocol.world.Location to = flying.getLocation();
            // Answers the teleport only when the target is pending and each axis is within 1E-3 of
            // it.
            boolean answersTeleport = teleport != null && Math.abs(to.getX() - teleport.getX()) < 1E-3
                    && Math.abs(to.getY() - teleport.getY()) < 1E-3 && Math.abs(to.getZ() - teleport.getZ()) < 1E-3;
            // A move onto the teleport target is zeroed, so the jump to the new place does not
            // count as movement.
            deltaX = answersTeleport ? 0 : to.getX() - x;
            deltaY = answersTeleport ? 0 : to.getY() - y;
            deltaZ = answersTeleport ? 0 : to.getZ() - z;
            // The first packet is ignored as well, since its delta runs from the join location
            // given to the constructor.
            movementIgnored = answersTeleport || ticks == 1;
            if (answersTeleport) {
                // Clearing the target lets only one packet answer a teleport.
                teleport = null;
                lastTeleportTick = ticks;
            }
            x = to.getX();
            y = to.getY();
            z = to.getZ();
        } else {
            // A packet without a position keeps x, y and z, zeroes the move and marks a held-back
            // packet.
            deltaX = deltaY = deltaZ = 0;
            movementIgnored = false;
            lastHeldBackTick = ticks;
        }
        // The horizontal length of the move. For example, dx 0.3 and dz 0.4 give 0.5.
        deltaXZ = Math.hypot(deltaX, deltaZ);
        // Only a rise while the packet claims ground counts. For example, a 0.5 rise on the ground
        // gives 0.5 and sets lastStepTick.
        heightDifference = onGround && deltaY > 0 ? deltaY : 0;
        if (heightDifference > 0) {
            lastStepTick = ticks;
        }
        if (onGround && isNearBouncyBlock()) {
            lastBounceTick = ticks;
        }
        // A fall of -1.5 and then -2.0 adds up to 3.5; landing then marks a hard landing, since
        // 3.5 is above 3. An airborne packet with a deltaY of zero or more leaves the sum as it
        // is.
        if (!onGround && deltaY < 0) {
            fallDistance -= deltaY;
        } else if (onGround) {
            if (fallDistance > 3) {
                lastHardLandingTick = ticks;
            }
            fallDistance = 0;
        }
    }

    /**
     * The server moves the player there; their next position there answers it.
     */
    public void handleTeleport(Location to) {
        // The worlds are compared by reference against the player's current world, and a different
        // one marks a world change.
        if (to.getWorld() != data.getPlayer().getWorld()) {
            lastWorldChangeTick = data.getTicks();
        }
        // Location.clone keeps the target from moving if the caller later changes its Location.
        teleport = to.clone();
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getZ() {
        return z;
    }

    public double getDeltaX() {
        return deltaX;
    }

    public double getDeltaZ() {
        return deltaZ;
    }

    public double getDeltaXZ(Object... args) {
        return deltaXZ;
    }

    public double getDeltaY(Object... args) {
        return deltaY;
    }

    public double getLastDeltaY(Object... args) {
        return lastDeltaY;
    }

    public int getAirTicks(Object... args) {
        return airTicks;
    }

    public boolean isOnGround(Object... args) {
        return onGround;
    }

    public boolean isLastOnGround(Object... args) {
        return lastOnGround;
    }

    public boolean isLastLastOnGround(Object... args) {
        return lastLastOnGround;
    }

    /**
     * How far up the player went on the ground in their last move, as a step up a block does.
     */
    public double getHeightDifference(Object... args) {
        return heightDifference;
    }

    public int getSinceSprintTicks(Object... args) {
        return data.getActionProcessor().getSprintTicks();
    }

    public double getYawChange(Object... args) {
        return data.getRotationProcessor().getYawChange();
    }

    public boolean isMovementIgnored() {
        return movementIgnored;
    }

    /**
     * True from handleTeleport until a position packet answers the target.
     */
    public boolean isTeleporting() {
        return teleport != null;
    }

    public int getTicksSinceTeleport() {
        return data.getTicks() - lastTeleportTick;
    }

    public int getTicksSinceWorldChange() {
        return data.getTicks() - lastWorldChangeTick;
    }

    public int getTicksSinceHardLanding() {
        return data.getTicks() - lastHardLandingTick;
    }

    /**
     * Flying packets since the client last sent one without its position.
     */
    public int getTicksSinceUpdate(Object... args) {
        return data.getTicks() - lastHeldBackTick;
    }

    public int getTotalTicks(Object... args) {
        return data.getTicks();
    }

    public int getTicksSinceBounce(Object... args) {
        return data.getTicks() - lastBounceTick;
    }

    public int getTicksSinceStep(Object... args) {
        return data.getTicks() - lastStepTick;
    }

    public boolean isCollidingHorizontally(Object... args) {
        // Half-width 0.31 reaches just past the 0.3 box to catch blocks touching its sides, and
        // heights 0.01 to 1.79 leave out blocks only touching the feet or head.
        return solid(0.31, 0.01, 1.79);
    }

    public boolean isInsideBlock(Object... args) {
        // Half-width 0.29 stays inside the box, so only blocks overlapping it count.
        return solid(0.29, 0.01, 1.79);
    }

    public boolean isFullyInsideBlocks() {
        // Both the lower part (0.01 to 0.5) and the upper part (1.3 to 1.79) of the box must touch
        // solid blocks.
        return solid(0.29, 0.01, 0.5) && solid(0.29, 1.3, 1.79);
    }

    public boolean isUnderBlock(Object... args) {
        // Checks the space from the top of the box at 1.8 to 0.5 above it.
        return solid(0.3, 1.8, 2.3);
    }

    public boolean isNearRaisedBlock(Object... args) {
        // Half-width 0.8 spans the neighbouring columns, at feet height up to just under one
        // block.
        return solid(0.8, 0.01, 0.99);
    }

    public boolean isNearHighBlock(Object... args) {
        return solid(0.8, 1.0, 1.8);
    }

    /**
     * On the ground with no solid block under the middle of the feet.
     */
    public boolean isNearEdgeBlock(Object... args) {
        // Looks only at the one block under the centre of the feet, 0.01 below them, so a player
        // whose box still rests on a neighbouring block reads as being at an edge.
        return onGround && !world().getType((int) Math.floor(x), (int) Math.floor(y - 0.01), (int) Math.floor(z)).isSolid();
    }

    public boolean isInLiquid(Object... args) {
        // With grow 0 the scan still covers the whole 0.6 by 1.8 box.
        return near(0, "WATER", "LAVA");
    }

    public boolean isNearClimbable(Object... args) {
        return near(0.3, "LADDER", "VINE");
    }

    public boolean isInUnloadedChunk(Object... args) {
        // True only when the player's world is null.
        return world() == null;
    }

    public boolean isNearSlime(Object... args) {
        return near(0.5, "SLIME");
    }

    public boolean isNearBubbleColumn(Object... args) {
        return near(0.5, "BUBBLE_COLUMN");
    }

    public boolean isNearScaffolding(Object... args) {
        return near(0.5, "SCAFFOLDING");
    }

    public boolean isNearPowderSnow(Object... args) {
        return near(0.5, "POWDER_SNOW");
    }

    public boolean isNearKelp(Object... args) {
        return near(0.5, "KELP");
    }

    public boolean isNearSeagrass(Object... args) {
        return near(0.5, "SEAGRASS");
    }

    public boolean isNearBerryBush(Object... args) {
        return near(0.5, "SWEET_BERRY");
    }

    public boolean isNearVine(Object... args) {
        return near(0.5, "VINE");
    }

    public boolean isNearWall(Object... args) {
        return near(0.5, "WALL");
    }

    public boolean isNearStairs(Object... args) {
        return near(0.5, "STAIRS");
    }

    public boolean isNearSlab(Object... args) {
        return near(0.5, "SLAB", "STEP");
    }

    public boolean isNearAnvil(Object... args) {
        return near(0.5, "ANVIL");
    }

    public boolean isNearSnow(Object... args) {
        return near(0.5, "SNOW");
    }

    public boolean isNearStep(Object... args) {
        return near(0.5, "STAIRS", "SLAB", "STEP");
    }

    public boolean isNearTallBlock(Object... args) {
        return near(0.5, "FENCE", "WALL", "GATE");
    }

    public boolean isNearPartialBlock(Object... args) {
        // Matching is by substring, so any material whose name contains one of these words counts.
        return near(0.5, "SNOW", "CARPET", "CAKE", "BED", "DAYLIGHT", "SKULL", "HOPPER", "CHEST", "ANVIL", "SOUL_SAND",
                "CACTUS", "ENCHANTMENT_TABLE", "PORTAL_FRAME", "SLAB", "STEP");
    }

    public boolean isNearThinBlock(Object... args) {
        return near(0.5, "PANE", "IRON_FENCE", "THIN_GLASS", "BARS", "CHAIN");
    }

    public boolean isNearLowBlock(Object... args) {
        return near(0.5, "CARPET", "PLATE", "LILY", "DIODE", "REPEATER", "COMPARATOR", "RAIL");
    }

    public boolean isNearFlatBlock(Object... args) {
        return near(0.5, "SLAB", "STEP", "BED", "DAYLIGHT", "TRAP");
    }

    public boolean isNearOpenBlock(Object... args) {
        return near(0.5, "GATE", "TRAP", "DOOR");
    }

    public boolean isNearBouncyBlock(Object... args) {
        return near(0.5, "SLIME", "BED");
    }

    /**
     * Whether a block whose name holds one of these words touches the player's box grown by that much.
     */
    public boolean near(double grow, String... names) {
        World world = world();
        // The block range runs from the floor of the box's low edge to the floor of its high edge.
        // For example, x = 10.5 with grow 0.5 scans columns floor(9.7) = 9 to floor(11.3) = 11.
        for (int bx = floor(x - 0.3 - grow); bx <= floor(x + 0.3 + grow); bx++) {
            for (int by = floor(y - grow); by <= floor(y + 1.8 + grow); by++) {
                for (int bz = floor(z - 0.3 - grow); bz <= floor(z + 0.3 + grow); bz++) {
                    String type = world.getType(bx, by, bz).name();
                    for (String name : names) {
                        // Returns on the first block that matches any of the words.
                        if (type.contains(name)) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Whether a solid block touches the box this wide on each side, from this height to that above the feet.
     */
    private boolean solid(double half, double from, double to) {
        World world = world();
        // For example, half 0.31 at x = 10.5 scans only column 10 (floor(10.19) to floor(10.81)),
        // while at x = 10.8 it scans columns 10 to 11.
        for (int bx = floor(x - half); bx <= floor(x + half); bx++) {
            for (int by = floor(y + from); by <= floor(y + to); by++) {
                for (int bz = floor(z - half); bz <= floor(z + half); bz++) {
                    if (world.getType(bx, by, bz).isSolid()) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    private World world() {
        return data.getPlayer().getWorld();
    }

    /**
     * Math.floor before the cast keeps negative coordinates right; -0.5 gives -1, where a plain
     * cast would give 0.
     */
    private static int floor(double value) {
        return (int) Math.floor(value);
    }
}
