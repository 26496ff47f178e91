// Stand-in for the Bukkit API's BarStyle (org.bukkit.boss.BarStyle): boss bar styles, read by name from 005's
// message settings (no shipped setting names one).
package org.bukkit.boss;

/**
 * Empty here, so every name fails; Bukkit lists the bar styles.
 */
public enum BarStyle {
}
