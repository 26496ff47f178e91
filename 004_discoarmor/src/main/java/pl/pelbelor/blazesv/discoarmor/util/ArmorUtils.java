package pl.pelbelor.blazesv.discoarmor.util;

import javax.annotation.Nonnull;

import net.minecraft.server.v1_8_R3.PacketPlayOutEntityEquipment;
import net.minecraft.server.v1_8_R3.PacketPlayOutSetSlot;

import org.bukkit.Bukkit;
import org.bukkit.craftbukkit.v1_8_R3.inventory.CraftInventoryPlayer;
import org.bukkit.entity.Player;

public class ArmorUtils {

	public static void resetArmor(@Nonnull Player p) { //resets player's armor from a third-view
		for(int i = 0; i < 4; i++){
			// Other players see armor through equipment packets for this entity id; slot 0 is the held
			// item, so armor[i] (boots first) goes to slot i+1.
			PacketPlayOutEntityEquipment packet = new PacketPlayOutEntityEquipment(p.getEntityId(), i + 1, ((CraftInventoryPlayer) p.getInventory()).getInventory().getArmorContents()[i]);
			for(Player p2 : Bukkit.getOnlinePlayers()){
				// The player's own client is updated through window 0 slots 5 to 8, which run from
				// helmet to boots, while the armor array runs from boots up. So i=0 writes slot 5
				// from armor[3].
				if(p2.equals(p)) {
					Reflections.sendPacket(p, new PacketPlayOutSetSlot(0, 5+i, ((CraftInventoryPlayer) p.getInventory()).getInventory().getArmorContents()[3-i]));
					continue;
				}
				Reflections.sendPacket(p2, packet);
			}
		}
	}

	public static void resetArmor(@Nonnull Player player, @Nonnull Player player2) { //resets player's armor from a third-view to certain player (packet)
		for(int i = 0; i < 4; i++){
			resetArmor(player, player2, i);
		}
	}

	/**
	 * Sends one slot, i in 0..3, to one viewer, using the same own-view and third-view split as
	 * above.
	 */
	public static void resetArmor(@Nonnull Player player, @Nonnull Player player2, int i) { //resets player's armor from a third-view to certain player, certain armor-slot (packet)
		if(player == player2){
			Reflections.sendPacket(player2, new PacketPlayOutSetSlot(0, 5+i, ((CraftInventoryPlayer) player.getInventory()).getInventory().getArmorContents()[3-i]));
		} else {
			Reflections.sendPacket(player2, new PacketPlayOutEntityEquipment(player.getEntityId(), i + 1, ((CraftInventoryPlayer) player.getInventory()).getInventory().getArmorContents()[i]));
		}
	}

}
