/*
 * Plugin entry point that builds its components in dependency order on enable and shuts down the
 * colour timer and the armour display on disable. Every component receives this instance and
 * reaches the others through the generated getters.
 */
package pl.pelbelor.blazesv.discoarmor;

import lombok.Getter;

import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

import pl.pelbelor.blazesv.discoarmor.cmd.util.CommandManager;
import pl.pelbelor.blazesv.discoarmor.disco.DiscoManager;
import pl.pelbelor.blazesv.discoarmor.disco.DiscoTask;
import pl.pelbelor.blazesv.discoarmor.gui.DiscoGui;
import pl.pelbelor.blazesv.discoarmor.gui.menu.MenuListener;
import pl.pelbelor.blazesv.discoarmor.listener.PlayerQuitListener;
import pl.pelbelor.blazesv.discoarmor.storage.Config;

@Getter
public class Main extends JavaPlugin {

  private Config settings;

  private DiscoManager discoManager;
  private DiscoTask discoTask;

  private DiscoGui discoGui;

  private CommandManager commandManager;

  @Override
  public void onEnable() {
    // Config must be built first, because the task reads its refresh period, the command manager
    // its permission texts and the GUI its layout from it.
    this.settings = new Config(this);

    this.discoManager = new DiscoManager(this);
    this.discoTask = new DiscoTask(this);

    this.discoGui = new DiscoGui(this);

    this.commandManager = new CommandManager(this);

    final PluginManager pm = getServer().getPluginManager();
    pm.registerEvents(new PlayerQuitListener(this), this);

    pm.registerEvents(new MenuListener(), this);
  }

  @Override
  public void onDisable() {
    // The timer is cancelled before the armour reset so that no later scheduled update paints the
    // armour again.
    this.discoTask.stop();
    this.discoManager.stop();
  }

}
