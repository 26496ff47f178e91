// Stand-in for the Bukkit API's ConsoleCommandSender (org.bukkit.command.ConsoleCommandSender).
package org.bukkit.command;

public interface ConsoleCommandSender extends CommandSender {
}
