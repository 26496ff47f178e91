// Stand-in for Minecraft 1.8.8's PlayerConnection (net.minecraft.server.v1_8_R3.PlayerConnection): the
// connection to one player's client; each packet sent to an online player is printed as "[packet -> NAME] ...".
package net.minecraft.server.v1_8_R3;

import org.bukkit.Bukkit;
import org.bukkit.craftbukkit.v1_8_R3.CraftServer;
import org.bukkit.entity.Player;

public class PlayerConnection {
    private final Player player;

    public PlayerConnection(Player player) {
        this.player = player;
    }

    public void sendPacket(Packet packet) {
        if (player.isOnline()) {
            ((CraftServer) Bukkit.getServer()).print("[packet -> " + player.getName() + "] " + packet);
        }
    }
}
