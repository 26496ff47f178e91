/*
 * Base for plugin commands: CommandManager injects the plugin and forwards execution and tab
 * completion to it, and by default tab completion offers nothing.
 */
package pl.pelbelor.blazesv.discoarmor.cmd.util;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.command.CommandSender;

import pl.pelbelor.blazesv.discoarmor.Main;

public abstract class Command {

  protected Main inst;

  public abstract void execute(CommandSender s, String cmd, String[] args);

  public List tabComplete(CommandSender s, String cmd, String[] args) {
    return new ArrayList();
  }

  /**
   * Package-private, so the plugin can only be injected from classes in this package.
   */
  void setInst(Main inst) {
    this.inst = inst;
  }

}
