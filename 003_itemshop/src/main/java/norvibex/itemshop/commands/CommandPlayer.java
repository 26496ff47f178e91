/*
 * Lets a player open their stored shop items with /odbierz, one open at a time, recording their
 * name in the plugin's opened list; console senders get false, so Bukkit shows the usage.
 */
package norvibex.itemshop.commands;

import norvibex.itemshop.Itemshop;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;

public class CommandPlayer implements CommandExecutor{
	
	private final Itemshop plugin;
	
	public CommandPlayer(Itemshop plugin) {
		this.plugin = plugin;
	}

	@Override
	public boolean onCommand(CommandSender commandSender, Command command, String label, String[] args) {
		if (commandSender instanceof Player) {
			if (commandOdbierz((Player)commandSender)) {
				return true;
			}
		}
		return false;
	}
	
	
	public boolean commandOdbierz(Player sender){
		if(plugin.getOpened().contains(sender.getName())){
			return plugin.showMessage(sender, "&aJuz masz otwarty itemshop!");
		}else{
		Inventory inv = this.plugin.getConfigManager().getInv(sender.getName());
			boolean hasItems = false;
			// Scanning starts at slot 1 because slot 0 holds the marker item, which alone does not
			// count as items to collect.
			for(int i = 1; i < inv.getSize(); i++){
				if(inv.getItem(i) != null){
					hasItems = true;
					break;
				}
			}
			
			if(hasItems){
				plugin.getOpened().add(sender.getName());
				sender.openInventory(inv);
			}else{
				sender.sendMessage("§cBrak zakupionych przedmiotow! Zakupisz je na: §6www.gameserver.example");
			}
			
			// True in both branches, so a player never sees the usage text.
			return true;
		}
	}

}
