/*
 * Holds one player's state and routes each of their packets through it: handle runs before the
 * checks and brings the processors and latest packet wrappers up to date, and handled runs after
 * the checks for what must wait until they have seen the packet. Movement packets drive the clock:
 * each one that reaches the default branch adds one to ticks, and the processors stamp their
 * events with that count to measure "ticks since". The processors and checks all receive this
 * object and read one another through its getters. addViolation keeps the per-kind totals that
 * fail raises.
 */
package me.frep.vulcan.spigot;

import com.github.retrooper.packetevents.event.PacketReceiveEvent;
import com.github.retrooper.packetevents.protocol.packettype.PacketType;
import com.github.retrooper.packetevents.protocol.player.ClientVersion;
import com.github.retrooper.packetevents.protocol.player.User;
import com.github.retrooper.packetevents.wrapper.play.client.WrapperPlayClientEntityAction;
import com.github.retrooper.packetevents.wrapper.play.client.WrapperPlayClientHeldItemChange;
import com.github.retrooper.packetevents.wrapper.play.client.WrapperPlayClientInteractEntity;
import com.github.retrooper.packetevents.wrapper.play.client.WrapperPlayClientPlayerBlockPlacement;
import com.github.retrooper.packetevents.wrapper.play.client.WrapperPlayClientPlayerDigging;
import com.github.retrooper.packetevents.wrapper.play.client.WrapperPlayClientPlayerFlying;

import java.util.List;
import java.util.function.Function;
import java.util.stream.Collectors;

import me.frep.vulcan.spigot.check.AbstractCheck;
import me.frep.vulcan.spigot.check.impl.combat.autoclicker.AutoClickerD;
import me.frep.vulcan.spigot.check.impl.combat.autoclicker.AutoClickerE;
import me.frep.vulcan.spigot.check.impl.combat.autoclicker.AutoClickerF;
import me.frep.vulcan.spigot.check.impl.combat.autoclicker.AutoClickerI;
import me.frep.vulcan.spigot.check.impl.combat.autoclicker.AutoClickerJ;
import me.frep.vulcan.spigot.check.impl.combat.autoclicker.AutoClickerK;
import me.frep.vulcan.spigot.check.impl.combat.fastbow.FastBowA;
import me.frep.vulcan.spigot.check.impl.combat.killaura.KillAuraJ;
import me.frep.vulcan.spigot.check.impl.combat.killaura.KillAuraK;
import me.frep.vulcan.spigot.check.impl.combat.velocity.VelocityB;
import me.frep.vulcan.spigot.check.impl.combat.velocity.VelocityC;
import me.frep.vulcan.spigot.check.impl.movement.flight.FlightA;
import me.frep.vulcan.spigot.check.impl.movement.jump.JumpB;
import me.frep.vulcan.spigot.check.impl.movement.sprint.SprintA;
import me.frep.vulcan.spigot.check.impl.movement.step.StepA;
import me.frep.vulcan.spigot.check.impl.movement.vclip.VClipA;
import me.frep.vulcan.spigot.check.impl.player.badpackets.BadPackets5;
import me.frep.vulcan.spigot.check.impl.player.badpackets.BadPackets6;
import me.frep.vulcan.spigot.check.impl.player.badpackets.BadPackets9;
import me.frep.vulcan.spigot.check.impl.player.badpackets.BadPacketsA;
import me.frep.vulcan.spigot.check.impl.player.badpackets.BadPacketsB;
import me.frep.vulcan.spigot.check.impl.player.badpackets.BadPacketsC;
import me.frep.vulcan.spigot.check.impl.player.badpackets.BadPacketsD;
import me.frep.vulcan.spigot.check.impl.player.badpackets.BadPacketsE;
import me.frep.vulcan.spigot.check.impl.player.badpackets.BadPacketsF;
import me.frep.vulcan.spigot.check.impl.player.badpackets.BadPacketsG;
import me.frep.vulcan.spigot.check.impl.player.badpackets.BadPacketsH;
import me.frep.vulcan.spigot.check.impl.player.badpackets.BadPacketsI;
import me.frep.vulcan.spigot.check.impl.player.badpackets.BadPacketsJ;
import me.frep.vulcan.spigot.check.impl.player.fastbreak.FastBreakA;
import me.frep.vulcan.spigot.check.impl.player.improbable.ImprobableA;
import me.frep.vulcan.spigot.check.impl.player.improbable.ImprobableB;
import me.frep.vulcan.spigot.check.impl.player.improbable.ImprobableC;
import me.frep.vulcan.spigot.check.impl.player.improbable.ImprobableD;
import me.frep.vulcan.spigot.check.impl.player.improbable.ImprobableE;
import me.frep.vulcan.spigot.check.impl.player.invalid.InvalidE;
import me.frep.vulcan.spigot.check.impl.player.invalid.InvalidF;
import me.frep.vulcan.spigot.check.impl.player.scaffold.ScaffoldA;
import me.frep.vulcan.spigot.check.impl.player.scaffold.ScaffoldB;
import me.frep.vulcan.spigot.check.impl.player.scaffold.ScaffoldF;
import me.frep.vulcan.spigot.check.impl.player.timer.TimerA;
import me.frep.vulcan.spigot.data.ActionProcessor;
import me.frep.vulcan.spigot.data.ClickProcessor;
import me.frep.vulcan.spigot.data.ConnectionProcessor;
import me.frep.vulcan.spigot.data.EffectProcessor;
import me.frep.vulcan.spigot.data.MotionProcessor;
import me.frep.vulcan.spigot.data.PositionProcessor;
import me.frep.vulcan.spigot.data.RotationProcessor;
import me.frep.vulcan.spigot.data.State;
import me.frep.vulcan.spigot.data.VelocityProcessor;

import org.bukkit.entity.Player;

/**
 * One online player: their checks, the processors that follow their packets and the server's events about them
 * (times counted in their movement packets, one a tick), the wrappers of their latest packet of each kind, and
 * their violations by kind of check.
 */
public class PlayerData {
    /**
     * The tick of something that never happened: any "ticks since" it is very large.
     */
    public static final int NEVER = -1_000_000;

    /**
     * Each entry builds one check for a player; the constructor applies every entry once, so the
     * order here is the order of getChecks.
     */
    public static final List<Function<PlayerData, AbstractCheck>> CHECKS = List.of(AutoClickerD::new,
            AutoClickerE::new, AutoClickerF::new, AutoClickerI::new, AutoClickerJ::new, AutoClickerK::new,
            FastBowA::new, KillAuraJ::new, KillAuraK::new, VelocityB::new, VelocityC::new, FlightA::new, JumpB::new,
            SprintA::new, StepA::new, VClipA::new, BadPackets5::new, BadPackets6::new, BadPackets9::new,
            BadPacketsA::new, BadPacketsB::new, BadPacketsC::new, BadPacketsD::new, BadPacketsE::new,
            BadPacketsF::new, BadPacketsG::new, BadPacketsH::new, BadPacketsI::new, BadPacketsJ::new,
            FastBreakA::new, ImprobableA::new, ImprobableB::new, ImprobableC::new, ImprobableD::new,
            ImprobableE::new, InvalidE::new, InvalidF::new, ScaffoldA::new, ScaffoldB::new, ScaffoldF::new,
            TimerA::new);

    private final Player player;
    private final ClickProcessor clickProcessor = new ClickProcessor();
    private final RotationProcessor rotationProcessor = new RotationProcessor();
    /**
     * Set in the constructor rather than here because it needs the player's location at creation
     * as its first position.
     */
    private final PositionProcessor positionProcessor;
    /**
     * These initializers run before the constructor body, so they receive this while player is
     * still unset; their constructors must not read the player yet.
     */
    private final ActionProcessor actionProcessor = new ActionProcessor(this);
    private final VelocityProcessor velocityProcessor = new VelocityProcessor(this);
    private final ConnectionProcessor connectionProcessor = new ConnectionProcessor(this);
    private final EffectProcessor effectProcessor = new EffectProcessor(this);
    private final MotionProcessor motionProcessor = new MotionProcessor(this);
    private final State state = new State(this);
    private final List<AbstractCheck> checks;
    /**
     * Until the first packet arrives, the client version reads as 1.8; handle replaces this with
     * the event's user.
     */
    private User user = new User(ClientVersion.V_1_8);
    /**
     * Counts the packets handled in the default branch, from 0 at creation; every tick stamp in
     * the processors is taken from this count.
     */
    private int ticks;
    /**
     * Each wrapper is the latest packet of its kind and stays null until the first packet of that
     * kind arrives.
     */
    private WrapperPlayClientPlayerFlying flyingWrapper;
    private WrapperPlayClientInteractEntity interactEntityWrapper;
    private WrapperPlayClientEntityAction entityActionWrapper;
    private WrapperPlayClientHeldItemChange heldItemSlot;
    private WrapperPlayClientPlayerBlockPlacement blockPlacement;
    private WrapperPlayClientPlayerDigging digging;
    /**
     * Every addViolation raises totalViolations and exactly one of the four per-kind counters, so
     * the total equals their sum.
     */
    private int combatViolations;
    private int movementViolations;
    private int playerViolations;
    private int autoClickerViolations;
    private int totalViolations;

    public PlayerData(Player player) {
        this.player = player;
        positionProcessor = new PositionProcessor(this, player.getLocation());
        // Builds a new list of checks for each player, so no check instance is shared between
        // players.
        checks = CHECKS.stream().map(check -> check.apply(this)).collect(Collectors.toList());
    }

    /**
     * Brings the processors and the packet wrappers up to this packet, before the checks see it.
     */
    public void handle(PacketReceiveEvent event) {
        // Refreshed on every packet so that getClientVersion follows the connection's user.
        user = event.getUser();
        // One timestamp is read per packet and passed to the processors that need wall-clock time,
        // so they all agree on it.
        long now = System.currentTimeMillis();
        switch (event.getPacketType()) {
            case ANIMATION:
                clickProcessor.handleSwing(now);
                break;
            case INTERACT_ENTITY:
                interactEntityWrapper = new WrapperPlayClientInteractEntity(event);
                actionProcessor.handleInteract(interactEntityWrapper);
                break;
            case ENTITY_ACTION:
                entityActionWrapper = new WrapperPlayClientEntityAction(event);
                actionProcessor.handleEntityAction(entityActionWrapper);
                break;
            case PLAYER_DIGGING:
                digging = new WrapperPlayClientPlayerDigging(event);
                // Only the digging action is passed on; the position and face stay in the stored
                // wrapper for the checks.
                actionProcessor.handleDigging(digging.getAction());
                break;
            case PLAYER_BLOCK_PLACEMENT:
                blockPlacement = new WrapperPlayClientPlayerBlockPlacement(event);
                // Only the face id matters to the processor: face 255 marks the use of an item.
                actionProcessor.handleBlockPlacement(blockPlacement.getFaceId());
                break;
            case HELD_ITEM_CHANGE:
                heldItemSlot = new WrapperPlayClientHeldItemChange(event);
                break;
            case STEER_VEHICLE:
                actionProcessor.handleSteer();
                break;
            // Abilities packets update nothing here, and this case also keeps them out of the
            // default branch, so they neither count a tick nor get read as movement.
            case PLAYER_ABILITIES:
                break;
            default:
                // Raised before the processors run, so anything they stamp during this packet gets
                // the new tick; if ticks was 10, they stamp 11.
                ticks++;
                // Every packet type not listed above reaches this branch and is read as a movement
                // packet.
                flyingWrapper = new WrapperPlayClientPlayerFlying(event);
                // The connection processor runs first because state.handleFlying below reads the
                // flying gap it has just updated.
                connectionProcessor.handleFlying(now);
                rotationProcessor.handle(flyingWrapper);
                // Position runs before the action processor, whose handleFlying reads isOnGround
                // and so sees the ground state of this packet.
                positionProcessor.handle(flyingWrapper);
                effectProcessor.handleFlying();
                velocityProcessor.handleFlying();
                actionProcessor.handleFlying();
                // State runs last, after every other processor has taken this packet, using the
                // gap between movement packets and whether this one carried a position.
                state.handleFlying(connectionProcessor.getFlyingGap(), flyingWrapper.hasPositionChanged());
        }
    }

    /**
     * What ends with a packet once the checks have seen it.
     */
    public void handled(PacketReceiveEvent event) {
        // Clearing item use waits until after the checks, so checks that see the slot-change
        // packet still find the item in use.
        if (event.getPacketType() == PacketType.Play.Client.HELD_ITEM_CHANGE) {
            actionProcessor.handleHeldItemChanged();
        }
    }

    /**
     * Counts a violation of that check in the player's totals by kind: the package under check.impl tells it.
     */
    public void addViolation(AbstractCheck check) {
        // The total is raised first, whatever kind the check turns out to be.
        totalViolations++;
        // The kind comes from the check's package name, such as ...check.impl.combat.autoclicker.
        String kind = check.getClass().getPackage().getName();
        // Tested before combat because autoclicker packages also sit under impl.combat:
        // AutoClickerD counts only as an autoclicker violation, not as a combat one.
        if (kind.endsWith(".autoclicker")) {
            autoClickerViolations++;
        } else if (kind.contains(".impl.combat.")) {
            combatViolations++;
        } else if (kind.contains(".impl.movement.")) {
            movementViolations++;
        } else {
            // Any package that is not autoclicker, combat or movement, such as player.badpackets
            // or player.scaffold, counts as a player violation.
            playerViolations++;
        }
    }

    public Player getPlayer(Object... args) {
        return player;
    }

    public List<AbstractCheck> getChecks() {
        return checks;
    }

    /**
     * The shared clock that the processors subtract their stamps from.
     */
    public int getTicks() {
        return ticks;
    }

    public User getUser(Object... args) {
        return user;
    }

    /**
     * Read from the latest user, so before the first packet this is 1.8.
     */
    public ClientVersion getClientVersion(Object... args) {
        return user.getClientVersion();
    }

    /**
     * Read live from the Bukkit player on each call, not stored.
     */
    public int getEntityId(Object... args) {
        return player.getEntityId();
    }

    /**
     * Clients from 1.9 on send no movement packet in a tick they stand still, so their clock needs making up.
     */
    public boolean isCompensating(Object... args) {
        return getClientVersion().isNewerThanOrEquals(ClientVersion.V_1_9);
    }

    public WrapperPlayClientPlayerFlying getFlyingWrapper(Object... args) {
        return flyingWrapper;
    }

    public WrapperPlayClientInteractEntity getInteractEntityWrapper(Object... args) {
        return interactEntityWrapper;
    }

    public WrapperPlayClientEntityAction getEntityActionWrapper(Object... args) {
        return entityActionWrapper;
    }

    public WrapperPlayClientHeldItemChange getHeldItemSlot(Object... args) {
        return heldItemSlot;
    }

    public WrapperPlayClientPlayerBlockPlacement getBlockPlacement(Object... args) {
        return blockPlacement;
    }

    public WrapperPlayClientPlayerDigging getDigging(Object... args) {
        return digging;
    }

    public ClickProcessor getClickProcessor(Object... args) {
        return clickProcessor;
    }

    public PositionProcessor getPositionProcessor(Object... args) {
        return positionProcessor;
    }

    public RotationProcessor getRotationProcessor(Object... args) {
        return rotationProcessor;
    }

    public ActionProcessor getActionProcessor(Object... args) {
        return actionProcessor;
    }

    public VelocityProcessor getVelocityProcessor(Object... args) {
        return velocityProcessor;
    }

    public ConnectionProcessor getConnectionProcessor(Object... args) {
        return connectionProcessor;
    }

    public EffectProcessor getEffectProcessor(Object... args) {
        return effectProcessor;
    }

    public MotionProcessor getMotionProcessor(Object... args) {
        return motionProcessor;
    }

    public State getState(Object... args) {
        return state;
    }

    public int getCombatViolations() {
        return combatViolations;
    }

    public int getMovementViolations() {
        return movementViolations;
    }

    public int getPlayerViolations() {
        return playerViolations;
    }

    public int getAutoClickerViolations() {
        return autoClickerViolations;
    }

    public int getTotalViolations() {
        return totalViolations;
    }
}
