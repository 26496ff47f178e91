package me.frep.vulcan.spigot;

import com.github.retrooper.packetevents.PacketEvents;
import com.github.retrooper.packetevents.event.PacketListenerAbstract;
import com.github.retrooper.packetevents.event.PacketReceiveEvent;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import me.frep.vulcan.spigot.check.AbstractCheck;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityExplodeEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.entity.ProjectileLaunchEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.player.PlayerBucketEmptyEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerTeleportEvent;
import org.bukkit.event.player.PlayerVelocityEvent;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.util.Vector;

/**
 * The plug-in: a PlayerData with its checks for each player who joins (dropped when they quit); every packet from
 * the player's client goes to their processors and then to each check, and so do the Bukkit events the checks read.
 */
public class AntiCheat extends JavaPlugin implements Listener {
    private final Map<UUID, PlayerData> players = new HashMap<>();

    @Override
    public void onEnable() {
        saveDefaultConfig();
        Config.load(getConfig());
        getServer().getPluginManager().registerEvents(this, this);
        getServer().getScheduler().runTaskTimer(this, ServerUtil::tick, 1, 1);
        PacketEvents.getAPI().getEventManager().registerListener(new PacketListenerAbstract() {
            @Override
            public void onPacketReceive(PacketReceiveEvent event) {
                Player player = event.getPlayer();
                PlayerData data = player == null ? null : players.get(player.getUniqueId());
                if (data != null) {
                    data.handle(event);
                    Long key = System.currentTimeMillis();
                    for (AbstractCheck check : data.getChecks()) {
                        check.handlePacket(key, event);
                    }
                    data.handled(event);
                }
            }
        });
    }

    @EventHandler
    public void onJoin(PlayerJoinEvent event) {
        players.put(event.getPlayer().getUniqueId(), new PlayerData(event.getPlayer()));
    }

    @EventHandler
    public void onQuit(PlayerQuitEvent event) {
        players.remove(event.getPlayer().getUniqueId());
    }

    @EventHandler(priority = EventPriority.MONITOR)
    public void onLaunch(ProjectileLaunchEvent event) {
        if (event.getEntity().getShooter() instanceof Player) {
            toChecks((Player) event.getEntity().getShooter(), event);
        }
    }

    @EventHandler(priority = EventPriority.MONITOR)
    public void onInteract(PlayerInteractEvent event) {
        PlayerData data = players.get(event.getPlayer().getUniqueId());
        if (data != null && event.getAction() == Action.LEFT_CLICK_BLOCK && event.getClickedBlock() != null) {
            data.getActionProcessor().handleLeftClick(event.getClickedBlock());
        }
        toChecks(event.getPlayer(), event);
    }

    @EventHandler(priority = EventPriority.MONITOR)
    public void onPlace(BlockPlaceEvent event) {
        PlayerData data = players.get(event.getPlayer().getUniqueId());
        if (data != null) {
            data.getActionProcessor().handlePlace(event.getBlock().getType(), event.isCancelled());
        }
        toChecks(event.getPlayer(), event);
    }

    @EventHandler(priority = EventPriority.MONITOR)
    public void onBreak(BlockBreakEvent event) {
        PlayerData data = players.get(event.getPlayer().getUniqueId());
        if (data != null) {
            data.getActionProcessor().handleBreak(event.getBlock(), event.isCancelled());
        }
        toChecks(event.getPlayer(), event);
    }

    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
    public void onTeleport(PlayerTeleportEvent event) {
        PlayerData data = players.get(event.getPlayer().getUniqueId());
        if (data != null) {
            data.getPositionProcessor().handleTeleport(event.getTo());
            data.getActionProcessor().handleServerAction();
        }
    }

    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
    public void onVelocity(PlayerVelocityEvent event) {
        PlayerData data = players.get(event.getPlayer().getUniqueId());
        if (data != null) {
            data.getVelocityProcessor().handleVelocity(event.getVelocity());
            data.getActionProcessor().handleServerAction();
        }
    }

    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
    public void onDamage(EntityDamageByEntityEvent event) {
        PlayerData data = event.getEntity() instanceof Player ? players.get(((Player) event.getEntity()).getUniqueId()) : null;
        if (data != null) {
            data.getState().handleDamage();
            data.getActionProcessor().handleServerAction();
        }
    }

    @EventHandler(priority = EventPriority.MONITOR)
    public void onDeath(PlayerDeathEvent event) {
        PlayerData data = players.get(event.getEntity().getUniqueId());
        if (data != null) {
            data.getState().handleDeath();
        }
    }

    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
    public void onBucket(PlayerBucketEmptyEvent event) {
        PlayerData data = players.get(event.getPlayer().getUniqueId());
        if (data != null) {
            data.getActionProcessor().handleBucketEmptied();
        }
    }

    @EventHandler
    public void onClose(InventoryCloseEvent event) {
        PlayerData data = players.get(((Player) event.getPlayer()).getUniqueId());
        if (data != null) {
            data.getActionProcessor().handleInventoryClosed();
        }
    }

    /**
     * An explosion pushes each player within 8 blocks of it away, the harder the nearer (power 4, as TNT's).
     */
    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
    public void onExplode(EntityExplodeEvent event) {
        Location center = event.getLocation();
        for (PlayerData data : players.values()) {
            Location at = data.getPlayer().getLocation();
            double x = at.getX() - center.getX();
            double y = at.getY() - center.getY();
            double z = at.getZ() - center.getZ();
            double distance = Math.sqrt(x * x + y * y + z * z);
            if (at.getWorld() == center.getWorld() && distance > 0 && distance <= 8) {
                double impact = 1 - distance / 8;
                data.getVelocityProcessor().handleExplosion(new Vector(x / distance * impact, y / distance * impact,
                        z / distance * impact));
                data.getActionProcessor().handleServerAction();
            }
        }
    }

    private void toChecks(Player player, Event event) {
        PlayerData data = players.get(player.getUniqueId());
        if (data != null) {
            Long key = System.currentTimeMillis();
            for (AbstractCheck check : data.getChecks()) {
                check.handleEvent(key, event);
            }
        }
    }
}
