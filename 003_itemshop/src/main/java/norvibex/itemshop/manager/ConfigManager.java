/*
 * Turns the YAML configs into shop objects and back. loadPakiets builds each package's item stacks
 * from config.yml into the plugin's map, and loadItem builds the marker item. getInv assembles a
 * 54-slot inventory for a player from inventories.yml with the marker in slot 0, and saveInv
 * writes an inventory back to that file. loadItem must run before getInv is used, since getInv
 * places the marker field.
 */
package norvibex.itemshop.manager;

import norvibex.itemshop.Itemshop;

import java.io.IOException;
import java.util.ArrayList;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class ConfigManager {

	private final Itemshop plugin;
	/**
	 * Marker item placed in slot 0 of every built inventory and left out of saving; null until
	 * loadItem runs.
	 */
	private ItemStack item;

	public ConfigManager(Itemshop plugin) {
		this.plugin = plugin;
	}

	public boolean saveInv(Player player, Inventory inventory) {
		return this.saveInv(player.getName(), inventory);
	}

	public boolean loadPakiets() {
		plugin.getPakiety().clear();
		for (String name : Itemshop.Cconfig.getConfigurationSection("pakiety")
				.getKeys(false)) {
			Pakiet pakiet = new Pakiet();
			for (String itemKey : Itemshop.Cconfig.getConfigurationSection(
					"pakiety." + name + ".items").getKeys(false)) {
				// Reads the material name, amount and data for each item key; a missing amount or
				// data reads as 0.
				ItemStack stack = new ItemStack(Material.getMaterial(Itemshop.Cconfig.getString("pakiety."+name+".items."+itemKey+".item")), Itemshop.Cconfig.getInt("pakiety."+name+".items."+itemKey+".amount"), (short) Itemshop.Cconfig.getInt("pakiety."+name+".items."+itemKey+".data"));
				ItemMeta itemMeta = stack.getItemMeta();
				if(Itemshop.Cconfig.contains("pakiety."+name+".items."+itemKey+".name")){
					itemMeta.setDisplayName(ChatColor.translateAlternateColorCodes('&', Itemshop.Cconfig.getString("pakiety."+name+".items."+itemKey+".name")));
				}
				if(Itemshop.Cconfig.contains("pakiety."+name+".items."+itemKey+".lore")){
					ArrayList<String> lore = new ArrayList<String>();
					for(String line : Itemshop.Cconfig.getStringList("pakiety."+name+".items."+itemKey+".lore")){
						lore.add(ChatColor.translateAlternateColorCodes('&', line));
					}
					itemMeta.setLore(lore);
				}
				if(Itemshop.Cconfig.contains("pakiety."+name+".items."+itemKey+".enchantments")){
					for(String enchantment : Itemshop.Cconfig.getStringList("pakiety."+name+".items."+itemKey+".enchantments")){
						// Entries use NAME:level, e.g. "DAMAGE_ALL:3" adds that enchantment at
						// level 3; passing true lets levels exceed the normal maximum.
						String[] split = enchantment.split(":");
						itemMeta.addEnchant(Enchantment.getByName(split[0]), Integer.parseInt(split[1]), true);
					}
				}
				stack.setItemMeta(itemMeta);
				pakiet.addItem(stack);
			}
			// Null when the package has no permission key, which dajpakiet treats as no check.
			pakiet.setPermission(Itemshop.Cconfig.getString("pakiety." + name + ".permission"));
			plugin.addPakiet(name, pakiet);
		}
		// Returns false on every path; the shown callers ignore it.
		return false;
	}
	
	public boolean loadItem(){
		// The marker item is always an enchanted book; saveInv recognises it by its name and lore
		// and leaves it out.
		ItemStack item = new ItemStack(Material.ENCHANTED_BOOK, 1);
		ItemMeta itemMeta = item.getItemMeta();
		if(Itemshop.Cconfig.contains("itemshop.item.name")){
			itemMeta.setDisplayName(ChatColor.translateAlternateColorCodes('&', Itemshop.Cconfig.getString("itemshop.item.name")));
		}
		if(Itemshop.Cconfig.contains("itemshop.item.lore")){
			ArrayList<String> lore = new ArrayList<String>();
			for(String line : Itemshop.Cconfig.getStringList("itemshop.item.lore")){
				lore.add(ChatColor.translateAlternateColorCodes('&', line));
			}
			itemMeta.setLore(lore);
		}
		item.setItemMeta(itemMeta);
		this.item = item;
		return false;
	}

	public Inventory getInv(String player) {
		Inventory inventory = Bukkit.createInventory(null, 6*9, "IS: "+player);
		inventory.setItem(0, this.item);
		// Stored stacks are applied after the marker, so one saved under slot 0 would replace it.
		// Keys use the lowercased name, e.g. "Steve" reads itemshop.players.steve.items.5 for slot
		// 5.
		for (int slot = 0; slot < 6*9; slot++) {
			ItemStack itemStack = this.getItemStack(player, slot);
			if (itemStack != null) {
				inventory.setItem(slot, itemStack);
			}
		}

		return inventory;
	}

	public ItemStack getItemStack(String player, Integer slot) {
		return Itemshop.Iconfig.getItemStack("itemshop.players."
				+ player.toLowerCase() + ".items." + slot);
	}

	/**
	 * Empty slots clear their key. The marker item is never stored.
	 */
	public boolean saveInv(String player, Inventory inventory) {
		int count = 0;
		for (int i = 0; i < inventory.getSize(); i++) {
			ItemStack item = inventory.getItem(i);
			if (item == null) {
				Itemshop.Iconfig.set(
						"itemshop.players." + player.toLowerCase() + ".items."
								+ i, null);
			} else {
				// isSimilar compares everything but amount, so a stack matching the marker is
				// skipped and its slot key left untouched.
				if(!item.isSimilar(this.item)){
					Itemshop.Iconfig.set(
							"itemshop.players." + player.toLowerCase() + ".items."
									+ i, item);
					count++;
				}
			}
		}
		// With no stored stacks the whole player section is removed, so an emptied shop leaves no
		// entry.
		if (count == 0) {
			Itemshop.Iconfig.set("itemshop.players." + player.toLowerCase(),
					null);
		}
		// Write errors are printed, not thrown, and the method returns false either way.
		try {
			Itemshop.Iconfig.save(Itemshop.IFile);
		} catch (IOException ex) {
			ex.printStackTrace();
		}

		return false;

	}
}
