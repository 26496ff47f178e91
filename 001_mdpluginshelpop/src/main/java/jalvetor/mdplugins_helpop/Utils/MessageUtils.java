/*
 * Turns & color codes into chat colors, so "&aHi" shows green.
 */
package jalvetor.mdplugins_helpop.Utils;

import org.bukkit.ChatColor;

public class MessageUtils {
    public static String colorize(String message) {
        return ChatColor.translateAlternateColorCodes('&', message);
    }
}
