/*
 * Serves this plugin's PlaceholderAPI placeholders by turning each requested identifier into a
 * player or guild statistic, read through the plugin's guild and user managers.
 * onPlaceholderRequest tests the exact identifiers first and then two ranking prefixes. It returns
 * an empty string for an unmatched identifier, for a null player, and for any guild value when the
 * player belongs to no guild. The remaining overrides supply the expansion's identifier, author,
 * version and persistence.
 */
package pl.welletra.gildie.placeholder;

import me.clip.placeholderapi.expansion.PlaceholderExpansion;

import org.bukkit.entity.Player;

import pl.welletra.gildie.AfteroweGildie;
import pl.welletra.gildie.object.Guild;
import pl.welletra.gildie.util.TimeUtil;

public class PlaceholderAPIHook extends PlaceholderExpansion {

    /**
     * Owning plugin instance, used on every request to reach the managers and the plugin
     * description.
     */
    private final AfteroweGildie plugin;

    public PlaceholderAPIHook(AfteroweGildie plugin) {
        this.plugin = plugin;
    }

    @Override
    public String onPlaceholderRequest(Player player, String identifier) {
        // PlaceholderAPI can ask for a value with no player attached; with no player there is
        // nothing to look up, so an empty string is returned before any manager is called.
        if (player == null) {
            return "";
        }

        if (identifier.equals("has_guild")) {
            return plugin.getGuildManager().hasGuild(player) ? "true" : "false";
        }
        if (identifier.equals("points")) {
            // A player with no stored user record goes through findOrCreate instead of failing.
            // Numbers become text by concatenating them with an empty string.
            return plugin.getUserManager().findOrCreate(player).getPoints() + "";
        }
        if (identifier.equals("kills")) {
            return plugin.getUserManager().findOrCreate(player).getKills() + "";
        }
        if (identifier.equals("deaths")) {
            return plugin.getUserManager().findOrCreate(player).getDeaths() + "";
        }
        if (identifier.equals("position")) {
            return plugin.getUserManager().findOrCreate(player).getPointsPosition() + "";
        }
        if (identifier.equals("guild_name")) {
            // Each guild_ placeholder maps the player's Optional guild to one value, so a player
            // outside any guild gets an empty string rather than a zero.
            return plugin.getGuildManager().getGuild(player).map(Guild::getName).orElse("");
        }
        if (identifier.equals("guild_tag")) {
            return plugin.getGuildManager().getGuild(player).map(Guild::getTag).orElse("");
        }
        if (identifier.equals("guild_members")) {
            return plugin.getGuildManager().getGuild(player).map(guild -> guild.getMembers().size() + "").orElse("");
        }
        if (identifier.equals("guild_created")) {
            return plugin.getGuildManager().getGuild(player).map(guild -> TimeUtil.formatDate(guild.getCreated())).orElse("");
        }
        if (identifier.equals("guild_validity")) {
            return plugin.getGuildManager().getGuild(player).map(guild -> TimeUtil.formatDate(guild.getValidity())).orElse("");
        }
        if (identifier.equals("guild_protection")) {
            return plugin.getGuildManager().getGuild(player).map(guild -> TimeUtil.formatDate(guild.getWarProtection())).orElse("");
        }
        if (identifier.equals("guild_lives")) {
            return plugin.getGuildManager().getGuild(player).map(guild -> guild.getLives() + "").orElse("");
        }
        if (identifier.equals("guild_size")) {
            return plugin.getGuildManager().getGuild(player).map(guild -> guild.getRegion().getSize() + "").orElse("");
        }
        if (identifier.equals("guild_points")) {
            return plugin.getGuildManager().getGuild(player).map(guild -> guild.getPoints() + "").orElse("");
        }
        if (identifier.equals("guild_kills")) {
            return plugin.getGuildManager().getGuild(player).map(guild -> guild.getKills() + "").orElse("");
        }
        if (identifier.equals("guild_deaths")) {
            return plugin.getGuildManager().getGuild(player).map(guild -> guild.getDeaths() + "").orElse("");
        }
        if (identifier.equals("guild_position")) {
            return plugin.getGuildManager().getGuild(player).map(guild -> guild.getPointsPosition() + "").orElse("");
        }
        if (identifier.equals("guild_online_members")) {
            return plugin.getGuildManager().getGuild(player).map(guild -> guild.getOnlineMembers().size() + "").orElse("");
        }

        // The ranking prefixes are checked only after every exact match. The whole identifier,
        // prefix included, is passed on, so the ranking method receives text such as
        // top_user_points_1 unchanged.
        if (identifier.startsWith("top_user_points_")) {
            return plugin.getUserManager().getPointsRanking(identifier);
        }
        if (identifier.startsWith("top_guild_points_")) {
            return plugin.getGuildManager().getPointsRanking(identifier);
        }

        return "";
    }

    @Override
    public String getAuthor() {
        // Takes the first author listed in the plugin description, so at least one author must be
        // declared there.
        return plugin.getDescription().getAuthors().get(0);
    }

    @Override
    public String getIdentifier() {
        // Placeholders are written as %afterowegildie_<identifier>%, for example
        // %afterowegildie_guild_tag%.
        return "afterowegildie";
    }

    @Override
    public String getVersion() {
        return plugin.getDescription().getVersion();
    }

    @Override
    public boolean persist() {
        // Returning true keeps the expansion registered when PlaceholderAPI reloads.
        return true;
    }
}
