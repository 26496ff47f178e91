package me.frep.vulcan.spigot.check.impl.player.badpackets;

import com.github.retrooper.packetevents.event.PacketEvent;
import com.github.retrooper.packetevents.event.PacketReceiveEvent;
import com.github.retrooper.packetevents.protocol.player.ClientVersion;
import com.github.retrooper.packetevents.wrapper.play.client.WrapperPlayClientInteractEntity;

import me.frep.vulcan.spigot.PlayerData;
import me.frep.vulcan.spigot.check.AbstractCheck;
import me.frep.vulcan.spigot.check.api.CheckInfo;

import org.bukkit.event.Event;

@CheckInfo(name = "Bad Packets", type = '9', complexType = "No Swing", description = "Hitting without swinging.")
public class BadPackets9 extends AbstractCheck {

    private boolean swung;
    private boolean attacked;
    private static final String[] STRINGS;

   // Decodes the string table used in the violation details.
   static {
      String[] decoded = new String[2];
      int index = 0;
      String encoded = "";
      int encodedLength = encoded.length();
      char chunkLength = '\u0007';
      int offset = -1;
      while (encodedLength > 0) {
         offset++;
         char[] chars = encoded.substring(offset, offset + chunkLength).toCharArray();
         for (int position = 0; position < chars.length; position++) {
            int mask;
            switch (position % 7) {
               case 0:
                  mask = 77;
                  break;
               case 1:
                  mask = 19;
                  break;
               case 2:
                  mask = 71;
                  break;
               case 3:
                  mask = 47;
                  break;
               case 4:
                  mask = 64;
                  break;
               case 5:
                  mask = 15;
                  break;
               default:
                  mask = 93;
                  break;
            }
            chars[position] = (char) (chars[position] ^ (98 ^ mask));
         }
         decoded[index++] = new String(chars).intern();
         if ((offset += chunkLength) >= encodedLength) {
            break;
         }
         chunkLength = encoded.charAt(offset);
      }
      STRINGS = decoded;
   }

   public BadPackets9(PlayerData data) {
      super(data);
      this.swung = false;
      this.attacked = false;
   }

   @Override
   public void handlePacket(Object[] args) {
       final long key = (long) args[0];
       PacketEvent event = (PacketEvent) args[1];
       // Keys passed along with each helper call
       long failKey = key ^ 0x324fdfd882feL;
       long useEntityKey = key ^ 0x7ca346728b82L;
       long armAnimationKey = key ^ 0x3b5db11b59d3L;
       long flyingKey = key ^ 0x17f1288410feL;
      if (data.getClientVersion(new Object[0]).isOlderThan(ClientVersion.V_1_21_2)) {
         return;
      }

      if (isArmAnimation(new Object[]{event, armAnimationKey})) {
         this.swung = true;
         return;
      }

      if (isInteractEntity(new Object[]{event, useEntityKey})) {
          WrapperPlayClientInteractEntity packet = new WrapperPlayClientInteractEntity((PacketReceiveEvent) event);
         if (packet.getAction() == WrapperPlayClientInteractEntity.InteractAction.ATTACK) {
            this.attacked = true;
         }
         return;
      }

      if (!isFlying(new Object[]{event, flyingKey})) {
         return;
      }

      if (this.attacked && !this.swung) {
          String details = STRINGS[1] + this.attacked + STRINGS[0] + this.swung;
          fail(new Object[]{details, failKey});
      }

      this.attacked = false;
      this.swung = false;
   }

   @Override
   public void handleEvent(Object[] args) {
       final long key = (long) args[0];
       Event event = (Event) args[1];
   }
}
