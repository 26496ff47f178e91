/*
 * Holds one package's item stacks and its optional permission node, filled by loadPakiets and read
 * by dajpakiet; the setters return the value just stored.
 */
package norvibex.itemshop.manager;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.inventory.ItemStack;

public class Pakiet {
	
	private List<ItemStack> items;
	private String permission;
	
	public Pakiet(){
		items = new ArrayList<ItemStack>();
	}

	public String setPermission(String permission){
		this.permission = permission;
		return permission;
	}
	
	public String getPermission(){
		return this.permission;
	}
	
	/**
	 * The live list is returned, so callers see and can change the package's items.
	 */
	public List<ItemStack> getItems() {
		return this.items;
	}
	
	public List<ItemStack> setItems(List<ItemStack> items){
		this.items = items;
		return this.items;
	}
	
	public boolean addItem(ItemStack item){
		return this.items.add(item);
	}
	
}
