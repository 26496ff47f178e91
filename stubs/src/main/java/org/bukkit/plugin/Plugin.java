// Stand-in for the Bukkit API's Plugin (org.bukkit.plugin.Plugin).
package org.bukkit.plugin;

public interface Plugin {
    String getName();

    boolean isEnabled();

    void setEnabled(boolean enabled);
}
