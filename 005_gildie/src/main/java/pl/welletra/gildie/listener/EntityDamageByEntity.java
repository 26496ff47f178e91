package pl.welletra.gildie.listener;

import java.util.Optional;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;

import pl.welletra.gildie.AfteroweGildie;
import pl.welletra.gildie.object.Guild;

/**
 * Guild pvp rules: members of one guild hurt each other only with the guild's pvp on, and members of
 * allied guilds only with the attacker's guild's alliance pvp on. Shots count as their shooter's hits.
 */
public class EntityDamageByEntity implements Listener {

    private final AfteroweGildie plugin;

    public EntityDamageByEntity(AfteroweGildie plugin) {
        this.plugin = plugin;
        Bukkit.getPluginManager().registerEvents(this, plugin);
    }

    @EventHandler(ignoreCancelled = true)
    public void onEntityDamageByEntity(EntityDamageByEntityEvent event) {
        // A projectile counts as its shooter's hit, so arrows follow the melee rules. A non-player
        // shooter fails the check below.
        Object damager = event.getDamager() instanceof Projectile ? ((Projectile) event.getDamager()).getShooter() : event.getDamager();
        // Hurting oneself, for example with one's own arrow, is never cancelled here.
        if (!(damager instanceof Player) || !(event.getEntity() instanceof Player) || damager == event.getEntity()) {
            return;
        }

        Optional<Guild> attackerGuild = this.plugin.getGuildManager().getGuild((Player) damager);
        Optional<Guild> victimGuild = this.plugin.getGuildManager().getGuild((Player) event.getEntity());
        if (!attackerGuild.isPresent() || !victimGuild.isPresent()) {
            return;
        }

        Guild guild = attackerGuild.get();
        // Same guild: cancelled when its pvp is off. Different guilds: cancelled only when they
        // are allied and the attacker's guild has alliance pvp off. Other hits are never blocked
        // here.
        if (guild == victimGuild.get() ? !guild.isPvp() : guild.isAlliance(victimGuild.get()) && !guild.isSPvp()) {
            event.setCancelled(true);
        }
    }
}
