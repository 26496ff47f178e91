// Stand-in for PlaceholderAPI (me.clip.placeholderapi.PlaceholderAPI): fills the player's %placeholders% in a text,
// %player_name% and the %identifier_params% of the registered expansions; others stay as written.
package me.clip.placeholderapi;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.clip.placeholderapi.expansion.PlaceholderExpansion;

import org.bukkit.entity.Player;

public final class PlaceholderAPI {
    private static final Pattern PLACEHOLDER = Pattern.compile("%([^%_]+)_([^%]+)%");
    private static final Map<String, PlaceholderExpansion> EXPANSIONS = new ConcurrentHashMap<>();

    private PlaceholderAPI() {
    }

    public static String setPlaceholders(Player player, String text) {
        if (text == null) {
            return null;
        }
        Matcher matcher = PLACEHOLDER.matcher(text.replace("%player_name%", player.getName()));
        return matcher.replaceAll(found -> {
            PlaceholderExpansion expansion = EXPANSIONS.get(found.group(1).toLowerCase());
            String value = expansion == null ? null : expansion.onPlaceholderRequest(player, found.group(2));
            return Matcher.quoteReplacement(value == null ? found.group() : value);
        });
    }

    /**
     * What PlaceholderExpansion.register does: the expansion answers for its identifier from now on, in place
     * of one registered before under it.
     */
    public static boolean register(PlaceholderExpansion expansion) {
        EXPANSIONS.put(expansion.getIdentifier().toLowerCase(), expansion);
        return true;
    }
}
