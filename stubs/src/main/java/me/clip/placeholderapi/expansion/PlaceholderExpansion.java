// Stand-in for PlaceholderAPI's PlaceholderExpansion (me.clip.placeholderapi.expansion.PlaceholderExpansion): a
// plug-in's %identifier_params% placeholders, answered by onPlaceholderRequest once registered.
package me.clip.placeholderapi.expansion;

import me.clip.placeholderapi.PlaceholderAPI;

import org.bukkit.entity.Player;

public abstract class PlaceholderExpansion {

    public abstract String getIdentifier();

    public abstract String getAuthor();

    public abstract String getVersion();

    public boolean persist() {
        return false;
    }

    /**
     * The placeholder's value, or null to leave it as written.
     */
    public String onPlaceholderRequest(Player player, String params) {
        return null;
    }

    public boolean register() {
        return PlaceholderAPI.register(this);
    }
}
