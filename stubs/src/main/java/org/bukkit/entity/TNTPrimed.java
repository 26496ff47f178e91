// Stand-in for the Bukkit API's TNTPrimed (org.bukkit.entity.TNTPrimed).
package org.bukkit.entity;

public interface TNTPrimed extends Entity {
}
