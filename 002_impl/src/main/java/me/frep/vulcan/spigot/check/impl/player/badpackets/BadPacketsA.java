package me.frep.vulcan.spigot.check.impl.player.badpackets;

import com.github.retrooper.packetevents.event.PacketEvent;
import com.github.retrooper.packetevents.event.PacketReceiveEvent;
import com.github.retrooper.packetevents.wrapper.play.client.WrapperPlayClientPlayerAbilities;

import java.util.Optional;

import me.frep.vulcan.spigot.ExemptType;
import me.frep.vulcan.spigot.PlayerData;
import me.frep.vulcan.spigot.VulcanServerVersion;
import me.frep.vulcan.spigot.check.AbstractCheck;
import me.frep.vulcan.spigot.check.api.CheckInfo;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;

@CheckInfo(name = "Bad Packets", type = 'A', complexType = "Abilities", description = "Spoofed abilities packets.")
public class BadPacketsA extends AbstractCheck {

   private static final String[] STRINGS;

   // Decodes the string table used in the violation details.
   static {
      String[] decoded = new String[2];
      int index = 0;
      String encoded = "";
      int encodedLength = encoded.length();
      char chunkLength = '\u000e';
      int offset = -1;
      while (encodedLength > 0) {
         offset++;
         char[] chars = encoded.substring(offset, offset + chunkLength).toCharArray();
         for (int position = 0; position < chars.length; position++) {
            int mask;
            switch (position % 7) {
               case 0:
                  mask = 34;
                  break;
               case 1:
                  mask = 124;
                  break;
               case 2:
                  mask = 112;
                  break;
               case 3:
                  mask = 99;
                  break;
               case 4:
                  mask = 49;
                  break;
               case 5:
                  mask = 46;
                  break;
               default:
                  mask = 100;
                  break;
            }
            chars[position] = (char) (chars[position] ^ (79 ^ mask));
         }
         decoded[index++] = new String(chars).intern();
         if ((offset += chunkLength) >= encodedLength) {
            break;
         }
         chunkLength = encoded.charAt(offset);
      }
      STRINGS = decoded;
   }

   public BadPacketsA(PlayerData data) {
      super(data);
   }

   @Override
   public void handlePacket(Object[] args) {
       final long key = (long) args[0];
       PacketEvent event = (PacketEvent) args[1];
       // Keys passed along with each helper call
       long failKey = key ^ 0x324fdfd882feL;
       long abilitiesKey = key ^ 0xde08127a93cL;
       long exemptKey = key ^ 0x2921a9cf7b54L;
      if (!isAbilities(new Object[]{event, abilitiesKey})) {
         return;
      }

      if (data.getActionProcessor(new Object[0]).isPacketExempt(new Object[0])) {
         return;
      }

      WrapperPlayClientPlayerAbilities packet = new WrapperPlayClientPlayerAbilities((PacketReceiveEvent) event);
      boolean exempt = isExempt(new Object[]{exemptKey, new ExemptType[]{ExemptType.DEATH}});
      if (data.getPlayer(new Object[0]) == null) {
         return;
      }

      Player player = data.getPlayer(new Object[0]);
      if (player.getAllowFlight() || exempt) {
         return;
      }

      if (data.getActionProcessor(new Object[0]).isFlightExempt(new Object[0])) {
         return;
      }

      Optional<Boolean> flightAllowed = packet.isFlightAllowed();
      if (VulcanServerVersion.isModern(new Object[0])) {
         if (this.increaseBuffer(new Object[0]) > maxBuffer) {
            String details = STRINGS[1] + packet.isFlying();
            fail(new Object[]{details, failKey});
            return;
         }
         this.decreaseBuffer(new Object[0]);
         return;
      }

      if (!flightAllowed.isPresent() || !flightAllowed.get()) {
         return;
      }

      if (this.increaseBuffer(new Object[0]) > maxBuffer) {
         String details = STRINGS[0] + packet.isFlightAllowed();
         fail(new Object[]{details, failKey});
         return;
      }
      this.decreaseBuffer(new Object[0]);
   }

   @Override
   public void handleEvent(Object[] args) {
       final long key = (long) args[0];
       Event event = (Event) args[1];
   }
}
