/*
 * Helpers that reach past the Bukkit API into CraftBukkit 1.8 R3 internals, both to send raw
 * packets and to read private fields.
 */
package pl.pelbelor.blazesv.discoarmor.util;

import java.lang.reflect.Field;

import javax.annotation.Nonnull;

import net.minecraft.server.v1_8_R3.Packet;

import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.bukkit.entity.Player;

public class Reflections {

	/**
	 * Only works when the player is a CraftPlayer, since the packet goes straight into its
	 * connection.
	 */
	public static void sendPacket(@Nonnull Player p, @Nonnull Packet packet) {
		((CraftPlayer)p).getHandle().playerConnection.sendPacket(packet);
	}

	public static Object getPrivateFieldValue(Object object, String fieldName) {
		try {
			// getDeclaredField only looks at the object's own class and ignores inherited fields.
			Field field = object.getClass().getDeclaredField(fieldName);
			field.setAccessible(true);
			return field.get(object);
		} catch(IllegalAccessException | NoSuchFieldException ex) {
			// On failure the stack trace is printed and null is returned.
			ex.printStackTrace();
			return null;
		}
	}

}
