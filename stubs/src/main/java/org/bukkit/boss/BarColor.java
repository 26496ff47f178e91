// Stand-in for the Bukkit API's BarColor (org.bukkit.boss.BarColor): boss bar colours, read by name from 005's
// message settings (no shipped setting names one).
package org.bukkit.boss;

/**
 * Empty here, so every name fails; Bukkit lists the bar colours.
 */
public enum BarColor {
}
