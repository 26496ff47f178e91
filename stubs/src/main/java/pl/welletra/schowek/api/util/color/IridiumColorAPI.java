// Stand-in for IridiumColorAPI (a colour library the plug-ins carry relocated): '&' colour codes and "&#RRGGBB"
// hex colours (written as the server's "§x§R§R§G§G§B§B" form) turned into '§' codes, and back.
package pl.welletra.schowek.api.util.color;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.bukkit.ChatColor;

public final class IridiumColorAPI {
    private static final Pattern HEX = Pattern.compile("&#([0-9a-fA-F]{6})");
    private static final Pattern SERVER_HEX = Pattern.compile("\u00A7x((?:\u00A7[0-9a-fA-F]){6})");

    private IridiumColorAPI() {
    }

    public static String process(String text) {
        String hex = HEX.matcher(text).replaceAll(found -> "\u00A7x" + found.group(1).replaceAll("(.)", "\u00A7$1"));
        return ChatColor.translateAlternateColorCodes('&', hex);
    }

    public static List<String> process(List<String> texts) {
        List<String> processed = new ArrayList<>();
        texts.forEach(text -> processed.add(process(text)));
        return processed;
    }

    public static String deColor(String text) {
        return SERVER_HEX.matcher(text).replaceAll(found -> "&#" + found.group(1).replace("\u00A7", ""))
                .replace('\u00A7', '&');
    }
}
