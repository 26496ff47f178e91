// Stand-in for PlaceholderAPI (me.clip.placeholderapi.PlaceholderAPI): fills the player's %placeholders% in a text;
// with no expansions installed in the host, only %player_name% is known, and others stay as written.
package me.clip.placeholderapi;

import org.bukkit.entity.Player;

public final class PlaceholderAPI {

    private PlaceholderAPI() {
    }

    public static String setPlaceholders(Player player, String text) {
        return text == null ? null : text.replace("%player_name%", player.getName());
    }
}
