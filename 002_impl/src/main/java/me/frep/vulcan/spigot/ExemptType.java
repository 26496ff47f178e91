package me.frep.vulcan.spigot;

import com.github.retrooper.packetevents.protocol.player.ClientVersion;

import java.util.Arrays;
import java.util.Objects;
import java.util.function.Predicate;

import me.frep.vulcan.spigot.data.ActionProcessor;
import me.frep.vulcan.spigot.data.PositionProcessor;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

/**
 * The situations in which a check lets the player be: each tells from the player's data whether it holds now.
 * Times are in the player's movement packets (ticks).
 */
public enum ExemptType {
    ANVIL(data -> position(data).isNearAnvil()),
    ATTACK_DAMAGE(data -> data.getState().getTicksSinceDamage() < 20),
    AUTOCLICKER(data -> action(data).isDigging()),
    BED(data -> position(data).near(0.5, "BED")),
    BLOCK_BREAK(data -> action(data).getTicksSinceBreak() < 10),
    BLOCK_PLACE(data -> action(data).getTicksSincePlace() < 10),
    BLOCK_PLACE_FAST(data -> action(data).getTicksSincePlace() < 10 && action(data).getPlaceDelay() < 250),
    BOAT(data -> data.getPlayer().isInsideVehicle()),
    BUBBLE_COLUMN(data -> position(data).isNearBubbleColumn()),
    CANCELLED_BREAK(data -> action(data).getTicksSinceCancelledBreak() < 10),
    CANCELLED_PLACE(data -> action(data).getTicksSinceCancelledPlace() < 10),
    CHAIN(data -> position(data).near(0.5, "CHAIN")),
    CHEST(data -> position(data).near(0.5, "CHEST")),
    CHORUS_FRUIT(data -> position(data).getTicksSinceTeleport() < 20 && holds(data, "CHORUS")),
    CHUNK(data -> position(data).isInUnloadedChunk()),
    CLIENT_VERSION(data -> data.getClientVersion().isNewerThanOrEquals(ClientVersion.V_1_9)),
    CLIMBABLE(data -> position(data).isNearClimbable()),
    COLLIDING_VERTICALLY(data -> position(data).isUnderBlock()),
    COMBO_MODE(data -> ServerSettings.comboMode),
    CREATIVE(data -> data.getPlayer().getGameMode() == GameMode.CREATIVE),
    DEAD(data -> data.getState().isDead()),
    DEATH(data -> data.getState().getTicksSinceDeath() < 20),
    DOLPHINS_GRACE(data -> data.getEffectProcessor().getLevel("DOLPHINS_GRACE") > 0),
    DOOR(data -> position(data).near(0.5, "DOOR")),
    DRIPSTONE(data -> position(data).near(0.5, "DRIPSTONE")),
    ELYTRA(data -> wears(data, "ELYTRA")),
    EMPTIED_BUCKET(data -> action(data).getTicksSinceBucket() < 20),
    ENDER_PEARL(data -> position(data).getTicksSinceTeleport() < 20 && holds(data, "ENDER_PEARL")),
    ENTITY_CRAM_FIX(data -> Bukkit.getOnlinePlayers().stream().anyMatch(other -> other != data.getPlayer()
            && other.getWorld() == data.getPlayer().getWorld()
            && Math.hypot(other.getLocation().getX() - position(data).getX(),
            other.getLocation().getZ() - position(data).getZ()) < 1.0)),
    FALL_DAMAGE(data -> position(data).getTicksSinceHardLanding() < 20),
    FARMLAND(data -> position(data).near(0.5, "SOIL", "FARMLAND")),
    FAST(data -> data.getConnectionProcessor().isBurst()),
    FENCE(data -> position(data).near(0.5, "FENCE")),
    FISHING_ROD(data -> data.getVelocityProcessor().getVelocityTicks() < 20 && Bukkit.getOnlinePlayers().stream()
            .anyMatch(other -> other != data.getPlayer() && other.getItemInHand().getType().name().contains("FISHING_ROD"))),
    FLIGHT(data -> data.getPlayer().isFlying() || action(data).isFlightExempt()),
    FROZEN(data -> position(data).isNearPowderSnow()),
    FULLY_STUCK(data -> position(data).isFullyInsideBlocks()),
    GLASS_PANE(data -> position(data).near(0.5, "PANE")),
    GLIDING(data -> action(data).isGliding()),
    GLITCHED_BLOCKS_ABOVE(data -> position(data).isUnderBlock() && (action(data).getTicksSinceCancelledPlace() < 20
            || action(data).getTicksSinceCancelledBreak() < 20)),
    HIGH_SPEED(data -> data.getEffectProcessor().getLevel("SPEED") > 2),
    HONEY(data -> position(data).near(0.5, "HONEY")),
    HOPPER(data -> position(data).near(0.5, "HOPPER")),
    ICE(data -> position(data).near(0.5, "ICE")),
    ILLEGAL_BLOCK(data -> position(data).near(0.5, "BARRIER", "STRUCTURE", "MOVING_PISTON", "PISTON_MOVING")),
    JOINED(data -> data.getTicks() < 20),
    JUMP_BOOST(data -> data.getEffectProcessor().hasJumpBoost()),
    JUMP_BOOST_RAN_OUT(data -> !data.getState().hasBoost() && data.getState().getTicksSinceBoost() < 20),
    LAGGED_NEAR_GROUND(data -> data.getConnectionProcessor().getTicksSinceLag() < 5 && nearGround(data)),
    LAGGED_NEAR_GROUND_MODERN(data -> LAGGED_NEAR_GROUND.applies(data) && CLIENT_VERSION.applies(data)),
    LENIENT_SCAFFOLDING(data -> position(data).near(1.0, "SCAFFOLDING")),
    LEVITATION(data -> data.getEffectProcessor().hasLevitation()),
    LILY_PAD(data -> position(data).near(0.5, "LILY")),
    LIQUID(data -> position(data).isInLiquid()),
    MYTHIC_MOB(data -> Bukkit.getPluginManager().isPluginEnabled("MythicMobs")
            && data.getState().getTicksSinceDamage() < 20),
    NETHERITE_ARMOR(data -> wears(data, "NETHERITE")),
    NOT_MOVING(data -> position(data).getDeltaXZ() == 0 && position(data).getDeltaY() == 0),
    PARTIALLY_STUCK(data -> position(data).isInsideBlock()),
    PISTON(data -> position(data).near(0.5, "PISTON")),
    PLACED_SLIME(data -> action(data).getTicksSincePlace() < 20 && action(data).getLastPlaced().name().contains("SLIME")),
    PLACED_WEB(data -> action(data).getTicksSincePlace() < 20 && action(data).getLastPlaced().name().contains("WEB")),
    POWDER_SNOW(data -> position(data).isNearPowderSnow()),
    RIPTIDE(data -> action(data).isUsingItem() && holds(data, "TRIDENT")),
    SCAFFOLDING(data -> position(data).isNearScaffolding()),
    SEAGRASS(data -> position(data).isNearSeagrass()),
    SEA_PICKLE(data -> position(data).near(0.5, "SEA_PICKLE")),
    SERVER_POSITION(data -> position(data).isTeleporting()),
    SERVER_VERSION(data -> ServerUtil.isNewerVersion()),
    SHULKER(data -> position(data).near(1.0, "SHULKER")),
    SHULKER_BOX(data -> position(data).near(0.5, "SHULKER_BOX")),
    SKULL(data -> position(data).near(0.5, "SKULL")),
    SLAB(data -> position(data).isNearSlab()),
    SLEEPING(data -> action(data).getTicksSinceLeaveBed() < 20),
    SLIME(data -> position(data).isNearSlime()),
    SLOW_FALLING(data -> data.getEffectProcessor().getLevel("SLOW_FALLING") > 0),
    SOUL_SAND(data -> position(data).near(0.5, "SOUL_SAND")),
    SOUL_SPEED(data -> position(data).near(0.5, "SOUL_SAND", "SOUL_SOIL")
            && data.getPlayer().getInventory().getArmorContents()[0] != null),
    SPECTATOR(data -> data.getPlayer().getGameMode() == GameMode.SPECTATOR),
    STAIRS(data -> position(data).isNearStairs()),
    SWEET_BERRIES(data -> position(data).isNearBerryBush()),
    SWIMMING(data -> position(data).isInLiquid() && action(data).isSprinting()),
    TELEPORT(data -> position(data).getTicksSinceTeleport() < 20),
    TPS(data -> ServerUtil.getTicksPerSecond() < 18),
    TRAPDOOR(data -> position(data).near(0.5, "TRAP")),
    TURTLE_EGG(data -> position(data).near(0.5, "TURTLE_EGG")),
    VEHICLE(data -> data.getPlayer().isInsideVehicle() || action(data).getTicksSinceSteer() < 20),
    VELOCITY(data -> data.getVelocityProcessor().getVelocityTicks() < 20),
    VOID(data -> position(data).getY() < 0),
    WALL(data -> position(data).isNearWall()),
    WATERLOGGED(data -> position(data).isInLiquid() && position(data).isNearPartialBlock()),
    WEB(data -> position(data).near(0.5, "WEB")),
    WORLD_CHANGE(data -> position(data).getTicksSinceWorldChange() < 20);

    private final Predicate<PlayerData> holds;

    ExemptType(Predicate<PlayerData> holds) {
        this.holds = holds;
    }

    public boolean applies(PlayerData data) {
        return holds.test(data);
    }

    private static PositionProcessor position(PlayerData data) {
        return data.getPositionProcessor();
    }

    private static ActionProcessor action(PlayerData data) {
        return data.getActionProcessor();
    }

    private static boolean holds(PlayerData data, String item) {
        return data.getPlayer().getItemInHand().getType().name().contains(item);
    }

    private static boolean wears(PlayerData data, String item) {
        return Arrays.stream(data.getPlayer().getInventory().getArmorContents()).filter(Objects::nonNull)
                .map(ItemStack::getType).map(Material::name).anyMatch(name -> name.contains(item));
    }

    private static boolean nearGround(PlayerData data) {
        PositionProcessor position = position(data);
        return data.getPlayer().getWorld().getType((int) Math.floor(position.getX()), (int) Math.floor(position.getY() - 1),
                (int) Math.floor(position.getZ())).isSolid();
    }
}
