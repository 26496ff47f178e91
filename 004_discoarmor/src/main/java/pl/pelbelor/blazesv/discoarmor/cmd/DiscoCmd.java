/*
 * Handles the disco command, which only players may use: an operator whose first argument is
 * "reload" reloads the settings and rebuilds the menu, and every other call opens the disco menu.
 */
package pl.pelbelor.blazesv.discoarmor.cmd;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

import pl.pelbelor.blazesv.discoarmor.cmd.util.Command;

public class DiscoCmd extends Command {

  @Override
  public void execute(CommandSender s, String cmd, String[] args) {
    if (!(s instanceof Player)) {
      s.sendMessage("§8[§4§l!§8] §7Nie jestes graczem!");
      return;
    }

    if (args.length > 0 && args[0].equalsIgnoreCase("reload") && s.isOp()) {
      inst.getSettings().reload();
      // The menu is rebuilt after the reload because load copies the title, size and items from
      // the current settings.
      inst.getDiscoGui().load();

      s.sendMessage("§8[§4§l!§8] §7Konfiguracja zostala przeladowana.");
      return;
    }

    inst.getDiscoGui().open((Player) s);
  }

}
