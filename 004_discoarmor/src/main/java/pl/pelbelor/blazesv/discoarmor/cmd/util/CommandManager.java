/*
 * Registers plugin commands directly in the server's command map. Each Command is wrapped in a
 * Bukkit command that checks the configured permission before delegating to it. The constructor
 * registers the disco command with its two aliases, so Config must already be loaded when it runs.
 */
package pl.pelbelor.blazesv.discoarmor.cmd.util;

import java.util.Arrays;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandMap;
import org.bukkit.command.CommandSender;

import pl.pelbelor.blazesv.discoarmor.Main;
import pl.pelbelor.blazesv.discoarmor.cmd.DiscoCmd;
import pl.pelbelor.blazesv.discoarmor.util.Reflections;

public class CommandManager {

  private final Main inst;

  public CommandManager(Main inst) {
    this.inst = inst;

    register(new DiscoCmd(), "disco", Arrays.asList("discoarmor", "discozbroja"),
      inst.getSettings().permission, inst.getSettings().permissionMessage);
  }

  private void register(Command cmd, String name, List aliases, String perm, String msg) {
    cmd.setInst(inst);
    // The server's command map is not exposed publicly, so it is read via reflection
    final CommandMap cmap = (CommandMap) Reflections.getPrivateFieldValue(
      Bukkit.getServer(), "commandMap");

    // A sender without perm gets msg instead. Both paths return true, so the server never prints
    // usage text.
    final org.bukkit.command.Command c = new org.bukkit.command.Command(name, "", "", aliases) {
      @Override
      public boolean execute(CommandSender sender, String commandLabel, String[] args) {
        if (!sender.hasPermission(perm)) {
          sender.sendMessage(msg);
          return true;
        }

        cmd.execute(sender, commandLabel, args);
        return true;
      }

      @Override
      public List tabComplete(CommandSender sender, String name, String[] args) {
        return cmd.tabComplete(sender, name, args);
      }
    };
    c.setPermission(perm);
    c.setPermissionMessage(msg);

    // The "blazesv" fallback prefix also makes the command reachable as blazesv:disco.
    cmap.register("blazesv", c);
  }
}
