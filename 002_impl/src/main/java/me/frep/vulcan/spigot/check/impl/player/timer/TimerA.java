package me.frep.vulcan.spigot.check.impl.player.timer;

import com.github.retrooper.packetevents.event.PacketEvent;

import me.frep.vulcan.spigot.Config;
import me.frep.vulcan.spigot.EvictingList;
import me.frep.vulcan.spigot.ExemptType;
import me.frep.vulcan.spigot.MathUtil;
import me.frep.vulcan.spigot.PlayerData;
import me.frep.vulcan.spigot.check.AbstractCheck;
import me.frep.vulcan.spigot.check.api.CheckInfo;

import org.bukkit.event.Event;

@CheckInfo(name = "Timer", type = 'A', complexType = "Average", description = "Increased game speed.")
public class TimerA extends AbstractCheck {

    private final EvictingList samples = new EvictingList(50);

    private long lastFlying;

    private static final String[] messageParts;

    // Decodes the encoded message parts: each chunk is XOR-ed with a key that cycles over seven values
    static {
        String[] decoded = new String[2];
        int index = 0;
        String encoded = "";
        int encodedLength = "".length();
        char chunkLength = '\u0006';
        int offset = -1;
        while (encodedLength > 0) {
            offset++;
            char[] chars = encoded.substring(offset, offset + chunkLength).toCharArray();
            int position = 0;
            do {
                int cycleKey;
                switch (position % 7) {
                    case 0:
                        cycleKey = 28;
                        break;
                    case 1:
                        cycleKey = 122;
                        break;
                    case 2:
                        cycleKey = 90;
                        break;
                    case 3:
                        cycleKey = 22;
                        break;
                    case 4:
                        cycleKey = 111;
                        break;
                    case 5:
                        cycleKey = 38;
                        break;
                    default:
                        cycleKey = 109;
                        break;
                }
                chars[position] = (char) (chars[position] ^ (114 ^ cycleKey));
                position++;
            } while (position < chars.length);
            decoded[index++] = new String(chars).intern();
            if ((offset += chunkLength) >= encodedLength) {
                break;
            }
            chunkLength = encoded.charAt(offset);
        }
        messageParts = decoded;
    }

    public TimerA(PlayerData data) {
        super(data);
    }

    @Override
    public void handlePacket(Object[] args) {
        long key = (long) args[0];
        PacketEvent event = (PacketEvent) args[1];

        long fullKey = key ^ 0x6107c97a3ee1L;
        long failKey = key ^ 0x324fdfd882feL;
        long teleportKey = key ^ 0x405e12d6f5a7L;
        long positionKey = key ^ 0x5be605b2118dL;
        long averageKey = key ^ 0x344f5b4d4f75L;
        long flyingKey = key ^ 0x3c13277d7aa3L;
        long idleKey = key ^ 0x2a1873bba928L;
        long exemptKey = key ^ 0x2921a9cf7b54L;
        long skippedKey = key ^ 0x61411496cc8aL;

        if ((isFlying(new Object[]{flyingKey, event}) || isPosition(new Object[]{positionKey, event}))
                && !isMovementIgnored(new Object[0])) {
            long delta = System.currentTimeMillis() - lastFlying;

            boolean exempt = isExempt(new Object[]{exemptKey,
                    new ExemptType[]{ExemptType.JOINED, ExemptType.TPS, ExemptType.VEHICLE}});

            if (data.getConnectionProcessor(new Object[0]).isLagging(new Object[0])) return;

            if (delta > 4L && !exempt) {
                samples.add(delta);
            }

            if (samples.isFull(new Object[]{fullKey})) {
                // 50 ms is the expected interval between movement packets
                double speed = 50.0 / MathUtil.getAverage(new Object[]{averageKey, samples});
                double percentage = speed * 100.0;

                if (speed >= Config.TIMER_A_MAX_SPEED) {
                    if (increaseBuffer(new Object[0]) > maxBuffer) {
                        String info = messageParts[0] + percentage + messageParts[1] + delta;
                        fail(new Object[]{info, failKey});
                    }
                } else {
                    decreaseBuffer(new Object[0]);
                }
            }

            lastFlying = System.currentTimeMillis();
            return;
        }

        if (isTeleport(new Object[]{event, teleportKey})) {
            samples.add(150L);
            return;
        }

        if (!data.isCompensating(new Object[0])) return;

        if (isBlockPlace(new Object[]{skippedKey, event}) || isIdlePacket(new Object[]{event, idleKey})) {
            samples.add(50L);
        }
    }

    @Override
    public void handleEvent(Object[] args) {
        long key = (long) args[0];
        Event event = (Event) args[1];
    }
}
