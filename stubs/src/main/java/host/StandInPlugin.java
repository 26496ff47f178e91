// The outside plug-ins the host shows to the parts as installed and enabled: Vault (with the Economy
// stand-in as its service), DecentHolograms, PlaceholderAPI and the maker's SQL library (AfteroweDB, an
// embedded database).
package host;

import org.bukkit.plugin.Plugin;

final class StandInPlugin implements Plugin {
    private final String name;
    private final Runnable onDisable;
    private boolean enabled = true;

    StandInPlugin(String name, Runnable onDisable) {
        this.name = name;
        this.onDisable = onDisable;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public void setEnabled(boolean enabled) {
        if (this.enabled && !enabled) {
            onDisable.run();
        }
        this.enabled = enabled;
    }
}
