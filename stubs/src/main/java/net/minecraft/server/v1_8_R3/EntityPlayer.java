// Stand-in for Minecraft 1.8.8's EntityPlayer (net.minecraft.server.v1_8_R3.EntityPlayer): the server's side of
// a player, holding the connection to its client.
package net.minecraft.server.v1_8_R3;

public class EntityPlayer {
    public PlayerConnection playerConnection;

    public EntityPlayer(PlayerConnection playerConnection) {
        this.playerConnection = playerConnection;
    }
}
