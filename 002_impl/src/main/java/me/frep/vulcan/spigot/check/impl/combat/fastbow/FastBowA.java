package me.frep.vulcan.spigot.check.impl.combat.fastbow;

import com.github.retrooper.packetevents.event.PacketEvent;

import me.frep.vulcan.spigot.ExemptType;
import me.frep.vulcan.spigot.PlayerData;
import me.frep.vulcan.spigot.ServerUtil;
import me.frep.vulcan.spigot.check.AbstractCheck;
import me.frep.vulcan.spigot.check.api.CheckInfo;

import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Arrow;
import org.bukkit.event.Event;
import org.bukkit.event.entity.ProjectileLaunchEvent;

@CheckInfo(name = "Fast Bow", type = 'A', complexType = "Limit", description = "Shooting a bow too quickly")
public class FastBowA extends AbstractCheck {

    private long lastShotTime;

    private static int[] flowGuard;

    private static final String[] lookupStrings;

    public FastBowA(PlayerData data) {
        super(data);
    }

    @Override
    public void handlePacket(Object[] args) {
        long key = (Long) args[0];
        PacketEvent event = (PacketEvent) args[1];
    }

    @Override
    public void handleEvent(Object[] args) {
        long key = (Long) args[0];
        Event event = (Event) args[1];

        // Keys handed on to the fail and exemption calls
        long failKey = key ^ 0x40f34b860346L;
        long exemptKey = key ^ 0x5b9d3d91faecL;

        if (!(event instanceof ProjectileLaunchEvent)) return;

        ProjectileLaunchEvent launchEvent = (ProjectileLaunchEvent) event;

        if (!(launchEvent.getEntity() instanceof Arrow)) return;
        if (data.getPlayer(new Object[0]) == null) return;

        Arrow arrow = (Arrow) launchEvent.getEntity();

        // Shots made with this item are not checked
        boolean holdingSkippedItem = data.getPlayer(new Object[0]).getItemInHand().getType().toString().contains(lookupStrings[2])
                || (ServerUtil.isOffHandSupported(new Object[0])
                && data.getPlayer(new Object[0]).getInventory().getItemInOffHand().getType().toString().contains(lookupStrings[1]));

        boolean holdingCheckedItem = data.getPlayer(new Object[0]).getItemInHand().getType().toString().contains(lookupStrings[4])
                || (ServerUtil.isOffHandSupported(new Object[0])
                && data.getPlayer(new Object[0]).getInventory().getItemInOffHand().getType().toString().contains(lookupStrings[3]));

        if (ServerUtil.isMultishotSupported(new Object[0])) {
            if (data.getPlayer(new Object[0]).getInventory().getItemInMainHand().getEnchantmentLevel(Enchantment.MULTISHOT) > 0) {
                return;
            }
            if (data.getPlayer(new Object[0]).getInventory().getItemInOffHand().getEnchantmentLevel(Enchantment.MULTISHOT) > 0) {
                return;
            }
        }

        if (arrow.getVelocity().length() > 2.0 && !holdingSkippedItem && holdingCheckedItem) {
            long timeBetweenShots = System.currentTimeMillis() - this.lastShotTime;

            boolean exempt = isExempt(new Object[]{exemptKey, new ExemptType[]{ExemptType.FAST, ExemptType.ELYTRA, ExemptType.GLIDING}});

            if (timeBetweenShots < 750L && !exempt) {
                if (increaseBuffer(new Object[0]) > maxBuffer) {
                    fail(new Object[]{lookupStrings[0] + arrow.getVelocity().length() + lookupStrings[5] + timeBetweenShots, failKey});
                }
            } else {
                decreaseBuffer(new Object[0]);
            }

            this.lastShotTime = System.currentTimeMillis();
        }
    }

    public static void setFlowGuard(int[] guard) {
        flowGuard = guard;
    }

    public static int[] getFlowGuard() {
        return flowGuard;
    }

    // Decodes the string table: chunks of the encoded text, each prefixed by its length, XORed with a key
    static {
        String[] decoded = new String[6];
        int count = 0;
        String encoded = "";
        int encodedLength = "".length();
        int chunkLength = '\u0007';
        setFlowGuard(new int[2]);
        int position = -1;
        int key = 35;
        boolean secondPart = false;

        while (encodedLength > 0) {
            position++;
            char[] chars = encoded.substring(position, position + chunkLength).toCharArray();

            int i = 0;
            do {
                int mask;
                switch (i % 7) {
                    case 0:
                        mask = 39;
                        break;
                    case 1:
                        mask = 64;
                        break;
                    case 2:
                        mask = 2;
                        break;
                    case 3:
                        mask = 125;
                        break;
                    case 4:
                        mask = 56;
                        break;
                    case 5:
                        mask = 76;
                        break;
                    default:
                        mask = 126;
                        break;
                }
                chars[i] = (char) (chars[i] ^ (key ^ mask));
                i++;
            } while (i < chars.length);

            decoded[count++] = new String(chars).intern();

            position += chunkLength;
            if (position < encodedLength) {
                chunkLength = encoded.charAt(position);
                continue;
            }

            if (secondPart) {
                break;
            }

            encoded = "";
            encodedLength = "".length();
            chunkLength = '\u0003';
            position = -1;
            key = 42;
            secondPart = true;
        }

        lookupStrings = decoded;
    }
}
