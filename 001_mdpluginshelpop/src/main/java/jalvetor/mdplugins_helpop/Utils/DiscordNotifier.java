package jalvetor.mdplugins_helpop.Utils;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;

import jalvetor.mdplugins_helpop.Main;

/**
 * Posts a helpop to the Discord webhook set under discord.webhook-url, off the server thread.
 */
public class DiscordNotifier {
    private static final HttpClient client = HttpClient.newHttpClient();

    public static void sendHelpopToDiscord(String playerName, String message) {
        String url = Main.getInstance().getConfig().getString("discord.webhook-url");
        String body = "{\"content\":\"" + escape("**" + playerName + "**: " + message) + "\"}";
        HttpRequest request = HttpRequest.newBuilder(URI.create(url))
                .header("Content-Type", "application/json")
                .POST(HttpRequest.BodyPublishers.ofString(body))
                .build();

        client.sendAsync(request, HttpResponse.BodyHandlers.discarding()).whenComplete((response, error) -> {
            if (error != null || response.statusCode() / 100 != 2) {
                Main.getInstance().getLogger().warning("Nie udało się wysłać helpopa na Discorda: "
                        + (error != null ? error : "HTTP " + response.statusCode()));
            }
        });
    }

    // JSON string escaping: quotes, backslashes and control characters.
    private static String escape(String text) {
        StringBuilder escaped = new StringBuilder();
        for (char c : text.toCharArray()) {
            if (c == '"' || c == '\\') {
                escaped.append('\\').append(c);
            } else if (c < 0x20) {
                escaped.append(String.format("\\u%04x", (int) c));
            } else {
                escaped.append(c);
            }
        }
        return escaped.toString();
    }
}
