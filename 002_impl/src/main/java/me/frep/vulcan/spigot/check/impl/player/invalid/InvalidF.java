package me.frep.vulcan.spigot.check.impl.player.invalid;

import com.github.retrooper.packetevents.event.PacketEvent;

import me.frep.vulcan.spigot.ExemptType;
import me.frep.vulcan.spigot.PlayerData;
import me.frep.vulcan.spigot.check.AbstractCheck;
import me.frep.vulcan.spigot.check.api.CheckInfo;

@CheckInfo(name = "Invalid", type = 'F', complexType = "Spoofed Y", description = "Impossible Y-axis change.")
public class InvalidF extends AbstractCheck {

    private static final String prefix = decode("l\u0002Ḧḉ@!Ƹ\u0008Ḏ^ṒȐĄḇỤ>Ă]5ỏỉ+ğệÖ?ṆÀỞDḘ<d");

    public InvalidF(PlayerData playerData) {
        super(playerData);
    }

    // Each char is XORed with a fixed key and a value rotating over seven positions
    private static String decode(String input) {
        char[] chars = input.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 7) {
                case 0:
                    mask = 12;
                    break;
                case 1:
                    mask = 80;
                    break;
                case 2:
                    mask = 68;
                    break;
                case 3:
                    mask = 37;
                    break;
                case 4:
                    mask = 86;
                    break;
                case 5:
                    mask = 1;
                    break;
                default:
                    mask = 106;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (102 ^ mask));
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

        if (!isPosition(new Object[]{positionKey, event}) || isIgnored(new Object[0])) return;

        double distance = data.getPositionProcessor(new Object[0]).getDeltaY(new Object[0]);

        ExemptType[] exemptions = {ExemptType.DEATH, ExemptType.JOINED, ExemptType.TELEPORT, ExemptType.WORLD_CHANGE};
        boolean exempt = isExempt(new Object[]{exemptKey, exemptions});

        if (Math.abs(distance) > 100.0 && !exempt) {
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
