/*
 * Shows a guild's details as a DecentHolograms hologram above its region center. The constructor
 * creates it at once: createHologram places it and calls updateHologram, which rebuilds every line
 * from the configured templates with guild placeholders filled in. When the template list is empty
 * no hologram is made, and update and remove then do nothing.
 */
package pl.welletra.gildie.object.hologram;

import eu.decentsoftware.holograms.api.DHAPI;
import eu.decentsoftware.holograms.api.holograms.Hologram;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.bukkit.Bukkit;
import org.bukkit.Location;

import pl.welletra.gildie.AfteroweGildie;
import pl.welletra.schowek.api.util.color.IridiumColorAPI;
import pl.welletra.schowek.lib.okaeri.placeholders.context.PlaceholderContext;
import pl.welletra.schowek.lib.okaeri.placeholders.message.CompiledMessage;
import pl.welletra.gildie.object.Guild;
import pl.welletra.gildie.util.TimeUtil;

public class DecentGuildHologram implements GuildHologram {

    private Hologram hologram;
    private final Guild guild;

    public DecentGuildHologram(Guild guild) {
        this.guild = guild;
        createHologram();
    }

    @Override
    public void createHologram() {
        if(!AfteroweGildie.getPlugin().getPluginConfiguration().guildHologram.isEmpty()) {
            // Takes the center's whole block coordinates, dropping any fractional part, shifts
            // them by the configured correction, and names the hologram by the guild's UUID
            // string.
            Location holoLocation = new Location(guild.getRegion().getWorld(), guild.getRegion().getCenter().getBlockX(), guild.getRegion().getCenter().getBlockY(), guild.getRegion().getCenter().getBlockZ())
                    .add(AfteroweGildie.getPlugin().getPluginConfiguration().guildHologramCorrection);
            hologram = DHAPI.createHologram(guild.getUniqueId().toString(), holoLocation);
            updateHologram();
        }
    }

    @Override
    public void updateHologram() {
        if(hologram != null) {
            List<String> toHolo = new ArrayList<>();
            // Each template is colour-processed, compiled, filled and applied, giving one line per
            // template in order; MEMBERS and VLEADERS turn each UUID into an offline player,
            // prefix the name with the online or offline member colour, and join the results with
            // a comma and space.
            AfteroweGildie.getPlugin().getPluginConfiguration().guildHologram.forEach(s ->
                    toHolo.add(PlaceholderContext.of(CompiledMessage.of(IridiumColorAPI.process(s)))
                            .with("GUILD_TAG", guild.getTag())
                            .with("GUILD_NAME", guild.getName())
                            .with("OWNER", guild.getOwner().getName())
                            .with("CREATED", TimeUtil.formatDate(guild.getCreated()))
                            .with("LIVES", guild.getLives())
                            .with("VALIDITY", TimeUtil.formatDate(guild.getValidity()))
                            .with("PROTECTION", TimeUtil.formatDate(guild.getWarProtection()))
                            .with("MEMBERS", guild.getMembers().stream()
                                    .map(Bukkit::getOfflinePlayer)
                                    .map(offlinePlayer -> IridiumColorAPI.process((offlinePlayer.isOnline() ? AfteroweGildie.getPlugin().getPluginConfiguration().onlineMemberColor : AfteroweGildie.getPlugin().getPluginConfiguration().offlineMemberColor) + offlinePlayer.getName()))
                                    .collect(Collectors.joining(", ")))
                            .with("VLEADERS", guild.getVleaders().stream()
                                    .map(Bukkit::getOfflinePlayer)
                                    .map(offlinePlayer -> IridiumColorAPI.process((offlinePlayer.isOnline() ? AfteroweGildie.getPlugin().getPluginConfiguration().onlineMemberColor : AfteroweGildie.getPlugin().getPluginConfiguration().offlineMemberColor) + offlinePlayer.getName()))
                                    .collect(Collectors.joining(", ")))
                            .with("KILLS", guild.getKills())
                            .with("DEATHS", guild.getDeaths())
                            .with("POINTS", guild.getPoints())
                            .with("POSITION", guild.getPointsPosition())
                            .with("REGION_SIZE", guild.getRegion().getSize())
                            .with("REGION_LEVEL", guild.getRegion().getEnlarge())
                            .apply()));
            // Replaces the hologram's whole line set with the new list.
            DHAPI.setHologramLines(hologram, toHolo);
        }
    }

    @Override
    public void removeHologram() {
        if(hologram != null) {
            hologram.destroy();
        }
    }
}
