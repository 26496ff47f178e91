/*
 * Plugin entry point. On enable it stores itself for getInstance, writes the default config if
 * none exists, binds helpop to HelpopCommand and logs a colored console line. On disable it logs
 * again.
 */
package jalvetor.mdplugins_helpop;

import org.bukkit.plugin.java.JavaPlugin;

import jalvetor.mdplugins_helpop.Commands.HelpopCommand;
import jalvetor.mdplugins_helpop.Utils.MessageUtils;

public final class Main  extends JavaPlugin {
    private static Main instance;

    @Override
    public void onEnable() {
        // Set first, because HelpopCommand reads every setting through getInstance.
        instance = this;
        saveDefaultConfig();

        getCommand("helpop").setExecutor(new HelpopCommand());
        getServer().getConsoleSender().sendMessage(MessageUtils.colorize("&8[&eSampleDev_HELPOP &8- &6v1.0.0&8] &8» &7Plugin został pomyślnie &awłączony&7!"));
    }

    @Override
    public void onDisable() {
        getServer().getConsoleSender().sendMessage(MessageUtils.colorize("&8[&eSampleDev_HELPOP &8- &6v1.0.0&8] &8» &7Plugin został pomyślnie &cwyłączony&7!"));
    }

    public static Main getInstance() {
        return instance;
    }
}
