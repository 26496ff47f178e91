package me.frep.vulcan.spigot.check;

import com.github.retrooper.packetevents.event.PacketReceiveEvent;
import com.github.retrooper.packetevents.protocol.packettype.PacketType;
import com.github.retrooper.packetevents.wrapper.play.client.WrapperPlayClientPlayerFlying;

import java.util.Arrays;

import me.frep.vulcan.spigot.Config;
import me.frep.vulcan.spigot.ExemptType;
import me.frep.vulcan.spigot.PlayerData;
import me.frep.vulcan.spigot.check.api.CheckInfo;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

/**
 * One check of one player. Each packet from the player's client comes to handlePacket and each Bukkit event
 * about the player to handleEvent, both as {key, event} with a positive key; fail counts a violation and alerts.
 */
public abstract class AbstractCheck {
    public static final String ALERTS_PERMISSION = "anticheat.alerts";

    protected final PlayerData data;
    /**
     * This is the same object as data, under a second name.
     */
    protected final PlayerData playerData;
    /**
     * Each check starts at the configured value and may set its own.
     */
    protected double maxBuffer = Config.MAX_BUFFER;
    private final CheckInfo info = getClass().getAnnotation(CheckInfo.class);
    private double buffer;
    private int violations;

    protected AbstractCheck(PlayerData data) {
        this.data = data;
        this.playerData = data;
    }

    public void handlePacket(Object... args) {
    }

    public void handleEvent(Object... args) {
    }

    /**
     * Left in by the checks' flow; it changes nothing.
     */
    public static void markFlow(int[] flow) {
    }

    /**
     * {info, key}: a violation of this check, told to the console and to every online player with the alerts node.
     */
    protected void fail(Object... args) {
        // The check's own count rises before the alert is built, so the alert shows this
        // violation's number.
        violations++;
        data.addViolation(this);
        Player player = data.getPlayer();
        // With two or more arguments, the first is the info shown after the count. A lone key adds
        // nothing.
        String alert = "&8[&cAntiCheat&8] &f" + player.getName() + " &7failed &f" + info.name() + " (" + info.type()
                + ") &7[" + info.complexType() + "] &8x" + violations + (args.length > 1 ? " &7" + args[0] : "");
        // Bukkit colours text with the section sign, so each & code turns into one.
        String message = alert.replace('&', '\u00A7');
        Bukkit.getServer().getConsoleSender().sendMessage(message);
        // The alert goes to the console first, then to each online player with the alerts node.
        // Others see nothing.
        for (Player online : Bukkit.getOnlinePlayers()) {
            if (online.hasPermission(ALERTS_PERMISSION)) {
                online.sendMessage(message);
            }
        }
    }

    protected void failWithoutInfo(Object... args) {
        fail(args);
    }

    protected double increaseBuffer(Object... args) {
        // This returns the buffer after the increase, and one increase adds 1.
        return ++buffer;
    }

    protected void decreaseBuffer(Object... args) {
        // Four calls take back one increase, and the buffer never goes below 0.
        buffer = Math.max(0, buffer - 0.25);
    }

    /**
     * {key, types}: whether any of the exemptions holds for the player now.
     */
    protected boolean isExempt(Object... args) {
        // Every ExemptType array among the arguments counts. With none, the answer is false.
        return Arrays.stream(args).filter(arg -> arg instanceof ExemptType[])
                .flatMap(arg -> Arrays.stream((ExemptType[]) arg)).anyMatch(type -> type.applies(data));
    }

    /**
     * The player holds the bypass node or may fly, so the movement checks that ask let them be.
     */
    protected boolean isBypassing(Object... args) {
        Player player = data.getPlayer();
        // Players allowed to fly count as bypassing even without the node.
        return player.hasPermission("anticheat.bypass") || player.getAllowFlight();
    }

    protected boolean isTeleporting(Object... args) {
        return data.getPositionProcessor().isTeleporting();
    }

    protected boolean isLagging(Object... args) {
        return data.getConnectionProcessor().isLagging();
    }

    /**
     * The player's movement is not theirs to check: they ride, may fly, or are gone.
     */
    protected boolean isIgnored(Object... args) {
        Player player = data.getPlayer();
        // Unlike isBypassing, the bypass node alone does not make a player ignored.
        return !player.isOnline() || player.isInsideVehicle() || player.getAllowFlight();
    }

    /**
     * The last move has no start to measure from: the first position, or the answer to a teleport.
     */
    protected boolean isMovementIgnored(Object... args) {
        return data.getPositionProcessor().isMovementIgnored();
    }

    protected boolean isArmAnimation(Object... args) {
        return type(args) == PacketType.Play.Client.ANIMATION;
    }

    protected boolean isFlying(Object... args) {
        // The type is checked for null before it reaches the library.
        return type(args) != null && WrapperPlayClientPlayerFlying.isFlying(type(args));
    }

    protected boolean isPosition(Object... args) {
        return type(args) == PacketType.Play.Client.PLAYER_POSITION
                || type(args) == PacketType.Play.Client.PLAYER_POSITION_AND_ROTATION;
    }

    protected boolean isRotation(Object... args) {
        return type(args) == PacketType.Play.Client.PLAYER_ROTATION
                || type(args) == PacketType.Play.Client.PLAYER_POSITION_AND_ROTATION;
    }

    protected boolean isInteractEntity(Object... args) {
        return type(args) == PacketType.Play.Client.INTERACT_ENTITY;
    }

    protected boolean isEntityAction(Object... args) {
        return type(args) == PacketType.Play.Client.ENTITY_ACTION;
    }

    protected boolean isHeldItemSlot(Object... args) {
        return type(args) == PacketType.Play.Client.HELD_ITEM_CHANGE;
    }

    protected boolean isSteerVehicle(Object... args) {
        return type(args) == PacketType.Play.Client.STEER_VEHICLE;
    }

    protected boolean isAbilities(Object... args) {
        return type(args) == PacketType.Play.Client.PLAYER_ABILITIES;
    }

    protected boolean isDigging(Object... args) {
        return type(args) == PacketType.Play.Client.PLAYER_DIGGING;
    }

    protected boolean isBlockPlace(Object... args) {
        return type(args) == PacketType.Play.Client.PLAYER_BLOCK_PLACEMENT;
    }

    /**
     * A position packet that answers the server's last teleport.
     */
    protected boolean isTeleport(Object... args) {
        // Rotation-only packets never count as a teleport, even in the teleport's tick.
        return isPosition(args) && data.getPositionProcessor().getTicksSinceTeleport() == 0;
    }

    /**
     * A flying packet that carries neither position nor rotation: a tick in which the player did nothing.
     */
    protected boolean isIdlePacket(Object... args) {
        // Position and rotation packets have their own types, so only the bare flying packet
        // matches.
        return type(args) == PacketType.Play.Client.PLAYER_FLYING;
    }

    private static PacketType.Play.Client type(Object[] args) {
        // With no packet event among the arguments this is null, and every type test above answers
        // false.
        return Arrays.stream(args).filter(arg -> arg instanceof PacketReceiveEvent).findFirst()
                .map(event -> ((PacketReceiveEvent) event).getPacketType()).orElse(null);
    }
}
