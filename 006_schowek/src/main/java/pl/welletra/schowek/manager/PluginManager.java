/*
 * Checks the running plugin against a remote version string and against its own description,
 * logging the results in Polish. isUpdate reads one line from an HTTP endpoint keyed by the plugin
 * name and compares it with the local version. On a mismatch it logs a banner and schedules a
 * repeating asynchronous reminder. checkValidPlugin disables the plugin and returns false when the
 * name or the expected author entry does not match.
 */
package pl.welletra.schowek.manager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.Scanner;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {

    private final JavaPlugin plugin;

    public PluginManager(JavaPlugin plugin) {
        this.plugin = plugin;
    }

    /**
     * Performs the network read on the calling thread. Any IOException, including a failed
     * connection, is caught and logged as one severe line, so no reminder is scheduled in that
     * case.
     */
    public void isUpdate() {
        this.plugin.getLogger().info("Sprawdzam czy jest nowa wersja pluginu...");
        try {
            // Laczenie sie z API i pobieranie wersji pluginu
            URL url = new URL("https://license.plugins.example/updater/plugin/version/" + this.plugin.getName());
            try (InputStream inputStream = url.openStream(); Scanner ignored = new Scanner(inputStream)) {
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
                // Only the first line of the response is used. On an empty response readLine
                // returns null, and equalsIgnoreCase(null) is false, so the new-version branch
                // runs.
                String version = bufferedReader.readLine();
                // Sprawdzanie wersji
                if (!this.plugin.getDescription().getVersion().equalsIgnoreCase(version)) {
                    this.plugin.getLogger().warning("*************************************");
                    this.plugin.getLogger().warning("Nowa wersja pluginu jest dostępna!");
                    this.plugin.getLogger().warning("Pobierz najnowszą wersję z discorda https://chat.plugins.example");
                    this.plugin.getLogger().warning("*************************************");
                    // Informowanie o aktualizacji
                    Bukkit.getScheduler().runTaskTimerAsynchronously(plugin, () -> {
                        // Runs first after 108000 ticks and then every 108000 ticks, which is 90
                        // minutes at 20 ticks per second. Each run repeats the console banner for
                        // as long as the task stays scheduled.
                        this.plugin.getLogger().warning("*************************************");
                        this.plugin.getLogger().warning("Nowa wersja pluginu jest dostępna!");
                        this.plugin.getLogger().warning("Pobierz najnowszą wersję z discorda https://chat.plugins.example");
                        this.plugin.getLogger().warning("*************************************");
                        // Only players online at the moment of each run who hold the update
                        // permission get the chat notice, with its & colour codes translated
                        // first.
                        Bukkit.getOnlinePlayers()
                                .stream()
                                .filter(all -> all.hasPermission("afterowepluginy.update"))
                                .forEach(all -> all.sendMessage(ChatColor.translateAlternateColorCodes('&', "&e&l" + this.plugin.getName() + " &8* &cNowa wersja pluginu jest już dostępna do pobrania!\n&cWejdź na discorda &ehttps://chat.plugins.example &ci pobierz ją już teraz")));
                    }, 108000L, 108000L);
                } else {
                    this.plugin.getLogger().info("Używasz aktualnej wersji pluginu!");
                }
            }
        } catch (IOException exception) {
            this.plugin.getLogger().severe("Wystąpił błąd podczas sprawdzania aktualizacji");
        }
    }

    /**
     * Compares the runtime name with the argument exactly, with case counting, then requires an
     * exact entry in the author list. Either failure logs the same banner. Returns true only when
     * both checks pass.
     */
    public boolean checkValidPlugin(String pluginName) {
        if (!plugin.getName().equals(pluginName)) {
            this.plugin.getLogger().severe("*************************************");
            this.plugin.getLogger().severe("Wykryto plagiat! Ktos prawdopobonie zmienil plik plugin.yml");
            this.plugin.getLogger().severe("Discord z którego został pobrany plugin: https://chat.plugins.example");
            this.plugin.getLogger().severe("*************************************");
            // The disable is requested before returning false, so the caller sees the result after
            // the plugin has already been asked to disable.
            plugin.getServer().getPluginManager().disablePlugin(plugin);
            return false;
        }
        if (!plugin.getDescription().getAuthors().contains("Jan Kowal | Plugins.example")) {
            this.plugin.getLogger().severe("*************************************");
            this.plugin.getLogger().severe("Wykryto plagiat! Ktos prawdopobonie zmienil plik plugin.yml");
            this.plugin.getLogger().severe("Discord z którego został pobrany plugin: https://chat.plugins.example");
            this.plugin.getLogger().severe("*************************************");
            plugin.getServer().getPluginManager().disablePlugin(plugin);
            return false;
        }
        return true;
    }
}
