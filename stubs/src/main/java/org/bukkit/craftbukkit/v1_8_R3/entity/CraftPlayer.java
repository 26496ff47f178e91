// Stand-in for CraftBukkit 1.8.8's CraftPlayer (org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer): the host's
// player, one object per name; what it is sent is printed as "[to NAME] text".
package org.bukkit.craftbukkit.v1_8_R3.entity;

import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.craftbukkit.v1_8_R3.CraftServer;
import org.bukkit.craftbukkit.v1_8_R3.inventory.CraftInventoryPlayer;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.player.PlayerTeleportEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

import net.minecraft.server.v1_8_R3.EntityPlayer;
import net.minecraft.server.v1_8_R3.PlayerConnection;

public class CraftPlayer implements Player {
    private static int lastEntityId;

    private final CraftServer server;
    private final String name;
    private final UUID uuid;
    private final int entityId = ++lastEntityId;
    private final Map<String, Boolean> permissions = new HashMap<>();
    private final CraftInventoryPlayer inventory = new CraftInventoryPlayer();
    private final EntityPlayer handle = new EntityPlayer(new PlayerConnection(this));
    private boolean op;
    private boolean online;
    private boolean sneaking;
    private Location location;
    private InventoryView openView;
    private Player killer;
    private GameMode gameMode = GameMode.SURVIVAL;
    private boolean flying;

    public CraftPlayer(CraftServer server, String name, UUID uuid) {
        this.server = server;
        this.name = name;
        this.uuid = uuid;
        this.location = server.world("world").getSpawnLocation();
    }

    public static UUID offlineUuid(String name) {
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public UUID getUniqueId() {
        return uuid;
    }

    @Override
    public int getEntityId() {
        return entityId;
    }

    @Override
    public boolean isOnline() {
        return online;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    @Override
    public Player getPlayer() {
        return online ? this : null;
    }

    @Override
    public void sendMessage(String message) {
        if (online) {
            for (String line : message.split("\n")) {
                server.print("[to " + name + "] " + line);
            }
        }
    }

    @Override
    public boolean hasPermission(String node) {
        if (node == null) {
            throw new IllegalArgumentException("Permission name cannot be null");
        }
        return server.hasPermission(permissions, op, node);
    }

    public void setPermission(String node, boolean value) {
        permissions.put(node.toLowerCase(), value);
    }

    @Override
    public boolean isOp() {
        return op;
    }

    public void setOp(boolean op) {
        this.op = op;
    }

    @Override
    public void chat(String message) {
        if (message.startsWith("/")) {
            server.playerCommand(this, message);
        } else {
            server.chat(this, message);
        }
    }

    @Override
    public void kickPlayer(String message) {
        // No kick event is fired here; in CraftBukkit a cancelled PlayerKickEvent keeps the player
        // on.
        if (online) {
            server.print("[kick " + name + "] " + message);
            server.quit(this);
        }
    }

    @Override
    public void sendTitle(String title, String subtitle, int fadeIn, int stay, int fadeOut) {
        if (online) {
            server.print("[title " + name + "] " + title + " | " + subtitle);
        }
    }

    @Override
    public void playSound(Location location, Sound sound, float volume, float pitch) {
        if (online) {
            server.print("[sound " + name + "] " + sound);
        }
    }

    @Override
    public Location getLocation() {
        return location.clone();
    }

    @Override
    public World getWorld() {
        return location.getWorld();
    }

    public void setLocation(Location location) {
        this.location = location.clone();
    }

    @Override
    public boolean teleport(Location to) {
        // The move goes ahead and true is returned whatever listeners do; CraftBukkit returns
        // false and stays put when the teleport event is cancelled.
        server.getPluginManager().callEvent(new PlayerTeleportEvent(this, getLocation(), to.clone()));
        setLocation(to);
        return true;
    }

    public EntityPlayer getHandle() {
        return handle;
    }

    @Override
    public CraftInventoryPlayer getInventory() {
        return inventory;
    }

    @Override
    public ItemStack getItemInHand() {
        return inventory.getItemInHand();
    }

    @Override
    public InventoryView openInventory(Inventory top) {
        // No open event is fired here, so nothing can veto the opening as a cancelled
        // InventoryOpenEvent does in CraftBukkit.
        if (openView != null) {
            closeInventory();
        }
        openView = new InventoryView(top, this);
        server.print("[open " + name + "] " + top.getTitle() + " (" + top.getSize() + ")");
        for (int slot = 0; slot < top.getSize(); slot++) {
            if (top.getItem(slot) != null) {
                server.print("  " + slot + ": " + top.getItem(slot));
            }
        }
        return openView;
    }

    public InventoryView getOpenView() {
        return openView;
    }

    @Override
    public void closeInventory() {
        if (openView != null) {
            InventoryView view = openView;
            server.getPluginManager().callEvent(new InventoryCloseEvent(view));
            if (openView == view) {
                openView = null;
                server.print("[closed " + name + "] " + view.getTitle());
            }
        }
    }

    @Override
    public GameMode getGameMode() {
        return gameMode;
    }

    /**
     * A game mode that may not fly lands the player.
     */
    public void setGameMode(GameMode gameMode) {
        // No PlayerGameModeChangeEvent is fired here, so listeners cannot cancel the change.
        this.gameMode = gameMode;
        flying = flying && getAllowFlight();
    }

    /**
     * Creative and spectator players may fly, survival ones may not.
     */
    @Override
    public boolean getAllowFlight() {
        // Follows game mode alone; in CraftBukkit it is a flag that game mode changes set and
        // plugins may also set.
        return gameMode == GameMode.CREATIVE || gameMode == GameMode.SPECTATOR;
    }

    @Override
    public boolean isFlying() {
        return flying;
    }

    /**
     * The client's word that it flies or lands; only a player who may fly flies.
     */
    public void setFlying(boolean flying) {
        // A forbidden flight is dropped silently; CraftBukkit's setFlying throws
        // IllegalArgumentException when asked to fly without allowed flight.
        this.flying = flying && getAllowFlight();
    }

    @Override
    public boolean isInsideVehicle() {
        return false;
    }

    @Override
    public boolean hasPotionEffect(PotionEffectType type) {
        return false;
    }

    @Override
    public Collection<PotionEffect> getActivePotionEffects() {
        return List.of();
    }

    @Override
    public boolean isSneaking() {
        return sneaking;
    }

    public void setSneaking(boolean sneaking) {
        this.sneaking = sneaking;
    }

    @Override
    public Player getKiller() {
        return killer;
    }

    public void setKiller(Player killer) {
        this.killer = killer;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CraftPlayer && ((CraftPlayer) o).uuid.equals(uuid);
    }

    @Override
    public int hashCode() {
        return uuid.hashCode();
    }
}
