package me.frep.vulcan.spigot.check.impl.player.fastbreak;

import com.github.retrooper.packetevents.event.PacketEvent;

import me.frep.vulcan.spigot.BlockUtil;
import me.frep.vulcan.spigot.BreakUtil;
import me.frep.vulcan.spigot.Config;
import me.frep.vulcan.spigot.ExemptType;
import me.frep.vulcan.spigot.PlayerData;
import me.frep.vulcan.spigot.ServerUtil;
import me.frep.vulcan.spigot.check.AbstractCheck;
import me.frep.vulcan.spigot.check.api.CheckInfo;

import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.event.Event;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.potion.PotionEffectType;

@CheckInfo(name = "Fast Break", type = 'A', complexType = "Delay",  description = "Breaking blocks too quickly.")
public class FastBreakA extends AbstractCheck {

    private long breakTime;
    private static boolean state;

    public FastBreakA(PlayerData data) {
        super(data);
    }

    @Override
    public void handlePacket(Object[] args) {
        final long key = (long) args[0];
        final PacketEvent event = (PacketEvent) args[1];
    }

    @Override
    public void handleEvent(Object[] args) {
        final long key = (long) args[0];
        final Event event = (Event) args[1];

        final long failKey = key ^ 0x40f34b860346L;
        final long durationKey = key ^ 0x258cfd4e7056L;
        final long instantBreakKey = key ^ 0x224104258265L;
        final long exemptKey = key ^ 0x5b9d3d91faecL;

        final boolean enabled = canRun();

        if (data.getPlayer(new Object[0]) == null)
            return;

        if (enabled && event instanceof PlayerInteractEvent) {
            final PlayerInteractEvent interactEvent = (PlayerInteractEvent) event;

            // ONLY triggers on left click
            if (key >= 0L && interactEvent.getAction() != Action.LEFT_CLICK_BLOCK) {
                return;
            }

            // Make sure event is not cancelled
            if (key > 0L && interactEvent.isCancelled()) {
                return;
            }

            if (interactEvent.getPlayer().getGameMode() != GameMode.SURVIVAL) {
                return;
            }

            // Make sure block is not null or air
            final Block clickedBlock = interactEvent.getClickedBlock();
            if (key > 0L && clickedBlock == null) {
                return;
            }

            if (key > 0L && clickedBlock.getType() == Material.AIR) {
                return;
            }

            // Ignored Blocks
            if (BlockUtil.isIgnored(new Object[] {clickedBlock.getType()})) {
                return;
            }

            if (key >= 0L && BlockUtil.isExcluded(clickedBlock.getType())) {
                return;
            }

            if (key >= 0L && clickedBlock.getType().toString().contains(stringTable[14])) {
                return;
            }

            if (key > 0L && BlockUtil.isInstantBreak(new Object[] {clickedBlock.getType(), instantBreakKey})) {
                return;
            }

            if (key >= 0L && clickedBlock.getType().toString().equals(stringTable[17])) {
                return;
            }

            if (key > 0L && clickedBlock.getType().toString().contains(stringTable[5])) {
                return;
            }

            if (key > 0L && clickedBlock.getType().toString().contains(stringTable[11])) {
                return;
            }

            if (key >= 0L && clickedBlock.getType().toString().contains(stringTable[10])) {
                return;
            }

            if (key >= 0L && clickedBlock.getType().toString().equals(stringTable[15])) {
                return;
            }

            if (key > 0L && clickedBlock.getType().toString().equals(stringTable[2])) {
                return;
            }

            if (key > 0L && clickedBlock.getType().toString().equals(stringTable[4])) {
                return;
            }

            if (key >= 0L && BlockUtil.isSoft(new Object[] {clickedBlock.getType()})) {
                return;
            }

            if (key > 0L && clickedBlock.getType().toString().equals(stringTable[23])) {
                return;
            }

            if (key >= 0L && clickedBlock.getType().toString().contains(stringTable[18])) {
                return;
            }

            if (key >= 0L && clickedBlock.getType().toString().contains(stringTable[8])) {
                return;
            }

            if (clickedBlock.getType().toString().contains(stringTable[19])) {
                return;
            }

            breakTime = System.currentTimeMillis() + BreakUtil.getBreakDuration(new Object[] {clickedBlock, interactEvent.getPlayer(), durationKey});
            return;
        }

        // when the check may not run, only interact events reach the cast below
        if (enabled ? !(event instanceof BlockBreakEvent) : !(event instanceof PlayerInteractEvent)) {
            return;
        }

        final BlockBreakEvent breakEvent = (BlockBreakEvent) event;
        final Block block = breakEvent.getBlock();

        // only triggers if gamemode is survival
        if (breakEvent.getPlayer().getGameMode() != GameMode.SURVIVAL) {
            return;
        }

        // each step returns if the previous result exempts the break, then evaluates the next one
        boolean exempt = data.getActionProcessor(new Object[0]).isBreakExempt(new Object[0]);

        if (key > 0L) {
            if (exempt) return;
            exempt = BlockUtil.isFragile(new Object[] {breakEvent.getBlock().getType()});
        }

        if (key > 0L) {
            if (exempt) return;
            exempt = isExempt(new Object[] {exemptKey, new ExemptType[] {ExemptType.VEHICLE}});
        }

        if (key > 0L) {
            if (exempt) return;
            exempt = breakEvent.getBlock().getType().toString().contains(stringTable[16]);
        }

        if (key >= 0L) {
            if (exempt) return;
            if (data.getPlayer(new Object[0]).getItemInHand().getEnchantmentLevel(Enchantment.DIG_SPEED) > 5) return;
            exempt = data.getActionProcessor(new Object[0]).isToolExempt(new Object[0]);
        }

        if (key >= 0L) {
            if (exempt) return;
            exempt = breakEvent.isCancelled();
        }

        if (key > 0L) {
            if (exempt) return;
            exempt = BlockUtil.isPlant(new Object[] {breakEvent.getBlock().getType()});
        }

        if (key > 0L) {
            if (exempt) return;
            exempt = BlockUtil.isLiquid(new Object[] {breakEvent.getBlock().getType()});
        }

        if (key > 0L) {
            if (exempt) return;
            exempt = BlockUtil.isClimbable(breakEvent.getBlock().getType());
        }

        if (key > 0L) {
            if (exempt) return;
            exempt = BlockUtil.isDecoration(breakEvent.getBlock().getType());
        }

        if (key > 0L) {
            if (exempt) return;
            exempt = block.getType().toString().contains(stringTable[20]);
        }

        if (key >= 0L) {
            if (exempt) return;
            exempt = block.getType().toString().contains(stringTable[13]);
        }

        if (key > 0L) {
            if (exempt) return;
            exempt = BlockUtil.isInstantBreak(new Object[] {block.getType(), instantBreakKey});
        }

        if (key >= 0L) {
            if (exempt) return;
            exempt = BlockUtil.isIgnored(new Object[] {block.getType()});
        }

        if (key > 0L) {
            if (exempt) return;
            exempt = block.getType().toString().contains(stringTable[21]);
        }

        if (key >= 0L) {
            if (exempt) return;
            exempt = block.getType().toString().contains(stringTable[1]);
        }

        if (key >= 0L) {
            if (exempt) return;
            exempt = block.getType().toString().contains(stringTable[0]);
        }

        if (key >= 0L) {
            if (exempt) return;
            exempt = block.getType().toString().contains(stringTable[7]);
        }

        if (key >= 0L) {
            if (exempt) return;
            exempt = block.getType().toString().contains(stringTable[24]);
        }

        if (key >= 0L) {
            if (exempt) return;
            exempt = block.getType().toString().contains(stringTable[16]);
        }

        if (key >= 0L) {
            if (exempt) return;
            exempt = block.getType().toString().equals(stringTable[9]);
        }

        if (key >= 0L) {
            if (exempt) return;
            exempt = block.getType().toString().equals(stringTable[3]);
        }

        if (key > 0L) {
            if (exempt) return;
            exempt = block.getType().toString().equals(stringTable[22]);
        }

        if (key >= 0L) {
            if (exempt) return;
            exempt = data.getActionProcessor(new Object[0]).isDigExempt(new Object[0]);
        }

        if (key >= 0L) {
            if (exempt) return;
            exempt = BlockUtil.isSoft(new Object[] {block.getType()});
        }

        if (key > 0L) {
            if (exempt) return;
            exempt = block.getType().toString().equals(stringTable[20]);
        }

        if (key > 0L) {
            if (exempt) return;
            exempt = ServerUtil.isNewerVersion(new Object[0]);
        }

        if (exempt && breakEvent.getPlayer().hasPotionEffect(PotionEffectType.FAST_DIGGING)) {
            return;
        }

        final double elapsedBreakTime = System.currentTimeMillis() - breakTime;

        // breaking no faster than the threshold lowers the buffer
        if (!(elapsedBreakTime < Config.fastBreakThreshold)) {
            decreaseBuffer(new Object[0]);
            return;
        }

        if (key > 0L && !(increaseBuffer(new Object[0]) > maxBuffer))
            return;

        final String message = stringTable[12] + breakEvent.getBlock().getType()
                + stringTable[6] + elapsedBreakTime + stringTable[25]
                + data.getPlayer(new Object[0]).getItemInHand().getType();

        fail(new Object[] {message, failKey});
    }

    public static void setState(boolean s) {
        state = s;
    }

    public static boolean getState() {
        return state;
    }

    public static boolean canRun() {
        return !getState();
    }

    private static final String[] stringTable;

    static {
        final String[] strings = new String[26];
        int count = 0;
        setState(false);
        String encoded = "";
        int length = "".length();
        char chunkLength = '\b';
        int position = -1;
        int key = 3;
        boolean secondTable = false;
        while (length > 0) {
            position++;
            final char[] chars = encoded.substring(position, position + chunkLength).toCharArray();
            int index = 0;
            // each character is XORed with the table key and a value rotating over seven entries
            do {
                int rotating;
                switch (index % 7) {
                    case 0:
                        rotating = 61;
                        break;
                    case 1:
                        rotating = 65;
                        break;
                    case 2:
                        rotating = 101;
                        break;
                    case 3:
                        rotating = 56;
                        break;
                    case 4:
                        rotating = 48;
                        break;
                    case 5:
                        rotating = 24;
                        break;
                    default:
                        rotating = 79;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ rotating));
                index++;
            } while (index < chars.length);
            strings[count++] = new String(chars).intern();
            position += chunkLength;
            if (position < length) {
                chunkLength = encoded.charAt(position);
                continue;
            }
            if (secondTable) {
                break;
            }
            encoded = "";
            length = "".length();
            chunkLength = '\u0004';
            position = -1;
            key = 82;
            secondTable = true;
        }
        stringTable = strings;
    }

}
