/*
 * Examines Bukkit interact events and, on its main path, reports a player right-clicking the
 * bottom face of the solid block directly beneath them while holding a solid item, naming the
 * clicked material in the fail message. handlePacket unpacks its arguments but acts on nothing. In
 * handleEvent, whether ScaffoldN's flow marker is non-null and the sign of the incoming key choose
 * between that main path and a shorter comparison of block position and solidity.
 */
package me.frep.vulcan.spigot.check.impl.player.scaffold;

import com.github.retrooper.packetevents.event.PacketEvent;

import me.frep.vulcan.spigot.ExemptType;
import me.frep.vulcan.spigot.PlayerData;
import me.frep.vulcan.spigot.check.AbstractCheck;
import me.frep.vulcan.spigot.check.api.CheckInfo;

import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;

/**
 * Flags right-clicking the bottom face of the solid block below the player while holding a solid item.
 */
@CheckInfo(name = "Scaffold", type = 'A', complexType = "Interact", description = "Interacted with the bottom of block.")
public class ScaffoldA extends AbstractCheck {

    public ScaffoldA(PlayerData data) {
        super(data);
    }

    @Override
    public void handlePacket(Object[] args) {
        final long key = (long) args[0];
        final PacketEvent packetEvent = (PacketEvent) args[1];

    }

    @Override
    public void handleEvent(Object[] args) {
        final long key = (long) args[0];
        final Event event = (Event) args[1];
        final long failKey = key ^ 0x40f34b860346L;
        final long exemptKey = key ^ 0x5b9d3d91faecL;

        // The marker and the sign of the key select the path taken below
        final String marker = ScaffoldN.getFlowMarker();
        final boolean marked = marker != null;

        // With a marker present, any event other than an interact event ends the handler here.
        if (marked && !(event instanceof PlayerInteractEvent)) return;

        final PlayerInteractEvent interactEvent = (PlayerInteractEvent) event;

        final boolean rightClick = interactEvent.getAction().equals(Action.RIGHT_CLICK_BLOCK);
        boolean ignore = rightClick;
        // On the marked path with key >= 0, only block right-clicks continue, and ignore becomes
        // true while under 10000 ms have passed since the last action time; a last action 4000 ms
        // ago gives true, 12000 ms ago gives false.
        if (key >= 0L && marked) {
            if (!rightClick) return;
            ignore = System.currentTimeMillis()
                    - data.getActionProcessor(new Object[0]).getLastActionTime(new Object[0]) < 10000L;
        }

        // Only a strictly positive key honours ignore, so a zero key carries on even inside the
        // 10-second window.
        if (key > 0L && ignore) return;

        Player player = data.getPlayer(new Object[0]);
        if (marked) {
            if (player == null) return;
            player = data.getPlayer(new Object[0]);
        }
        final Block below = player.getLocation().subtract(0.0, 1.0, 0.0).getBlock();

        final boolean exempt = isExempt(new Object[]{exemptKey,
                new ExemptType[]{ExemptType.TELEPORT, ExemptType.SERVER_POSITION}});

        boolean invalid;

        final Block clickedBlock = interactEvent.getClickedBlock();
        // A zero key drops the requirement that the clicked block be the one below, leaving bottom
        // face, solid block and solid item in hand.
        if (key >= 0L && marked) {
            invalid = clickedBlock != null
                    && (key == 0L || interactEvent.getClickedBlock().equals(below))
                    && interactEvent.getBlockFace() == BlockFace.DOWN
                    && interactEvent.getClickedBlock().getType().isSolid()
                    && data.getPlayer(new Object[0]).getItemInHand().getType().isSolid();
        } else {
            invalid = clickedBlock.equals(below) && interactEvent.getClickedBlock().getType().isSolid();
        }

        boolean passed = invalid;
        // Here a valid click ends the handler, and an invalid one is reported only when neither
        // teleport nor server-position exemption applies.
        if (key >= 0L && marked) {
            if (!invalid) return;
            passed = exempt;
        }

        if (passed) return;

        final String message = blockLabel + interactEvent.getClickedBlock().getType();

        fail(new Object[]{message, failKey});

    }

    private static final String blockLabel;

    // Decodes the label text
    static {
        // Each character is XORed with 1 ^ mask, where mask cycles through seven fixed values by
        // index modulo 7; the interned result becomes the fail message prefix.
        final char[] chars = "".toCharArray();
        int index = 0;
        for (; index < chars.length; index++) {
            final int mask;
            switch (index % 7) {
                case 0:
                    mask = 63;
                    break;
                case 1:
                    mask = 31;
                    break;
                case 2:
                    mask = 25;
                    break;
                case 3:
                    mask = 72;
                    break;
                case 4:
                    mask = 122;
                    break;
                case 5:
                    mask = 3;
                    break;
                default:
                    mask = 66;
                    break;
            }
            chars[index] = (char) (chars[index] ^ (1 ^ mask));
        }
        blockLabel = new String(chars).intern();
    }
}
