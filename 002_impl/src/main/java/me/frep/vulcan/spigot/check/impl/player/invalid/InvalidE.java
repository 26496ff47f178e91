package me.frep.vulcan.spigot.check.impl.player.invalid;

import com.github.retrooper.packetevents.event.PacketEvent;

import me.frep.vulcan.spigot.ExemptType;
import me.frep.vulcan.spigot.PlayerData;
import me.frep.vulcan.spigot.check.AbstractCheck;
import me.frep.vulcan.spigot.check.api.CheckInfo;

@CheckInfo(name = "Invalid", type = 'E', complexType = "X/Z", description = "Too large X/Z-Axis movement.")
public class InvalidE extends AbstractCheck {

    private static final String prefix = decode("לֹקָ֙<T8xủÐ.ứỪ=ṟệ0#1R\u00073ẤÂỦS?ẤÂṂJ`ỷ ỐÚỌỬ/");

    public InvalidE(PlayerData playerData) {
        super(playerData);
    }

    // Each char is XORed with a fixed key and a value rotating over seven positions
    private static String decode(String input) {
        char[] chars = input.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 7) {
                case 0:
                    mask = 36;
                    break;
                case 1:
                    mask = 9;
                    break;
                case 2:
                    mask = 57;
                    break;
                case 3:
                    mask = 23;
                    break;
                case 4:
                    mask = 66;
                    break;
                case 5:
                    mask = 31;
                    break;
                default:
                    mask = 51;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (57 ^ mask));
        }
        return new String(chars).intern();
    }

    @Override
    public void handlePacket(Object[] args) {
        long key = (Long) args[0];
        PacketEvent event = (PacketEvent) args[1];
        long failKey = key ^ 0x324fdfd882feL;
        long positionKey = key ^ 0x604acbef7f9bL;
        long exemptKey = key ^ 0x2921a9cf7b54L;

        if (!isPosition(new Object[]{positionKey, event}) || isIgnored(new Object[0]) || isMovementIgnored(new Object[0])) return;

        double distance = data.getPositionProcessor(new Object[0]).getDeltaXZ(new Object[0]);

        // Exemption
        ExemptType[] exemptions = {ExemptType.TELEPORT, ExemptType.RIPTIDE, ExemptType.GLIDING, ExemptType.VELOCITY, ExemptType.JOINED, ExemptType.FLIGHT, ExemptType.CREATIVE, ExemptType.VEHICLE, ExemptType.WORLD_CHANGE, ExemptType.DOLPHINS_GRACE, ExemptType.SOUL_SPEED, ExemptType.CHORUS_FRUIT, ExemptType.RIPTIDE, ExemptType.SLEEPING, ExemptType.LEVITATION, ExemptType.ENDER_PEARL, ExemptType.ENTITY_CRAM_FIX, ExemptType.HIGH_SPEED, ExemptType.SHULKER_BOX, ExemptType.SHULKER, ExemptType.CHUNK};
        boolean exempt = isExempt(new Object[]{exemptKey, exemptions});

        boolean flagCondition = distance > 3.5 && distance < 100.0
                && data.getVelocityProcessor(new Object[0]).getVelocityXZ(new Object[0]) < 0.25;

        if (flagCondition && !exempt) {
            if (increaseBuffer(new Object[0]) > maxBuffer) {
                fail(new Object[]{prefix + distance, failKey});
            }
        } else {
            decreaseBuffer(new Object[0]);
        }
    }

    @Override
    public void handleEvent(Object[] args) {

    }
}
