// The outside plug-ins the host shows to the parts as installed and enabled: Vault (with the Economy
// stand-in as its service), DecentHolograms, PlaceholderAPI and the maker's SQL library (AfteroweDB, an
// embedded database).
package host;

import java.util.Map;

import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;

final class StandInPlugin implements Plugin {
    private final PluginDescriptionFile description;
    private final Runnable onDisable;
    private boolean enabled = true;

    StandInPlugin(String name, Runnable onDisable) {
        this.description = new PluginDescriptionFile(Map.of("name", name, "version", "stand-in"));
        this.onDisable = onDisable;
    }

    @Override
    public String getName() {
        return description.getName();
    }

    @Override
    public PluginDescriptionFile getDescription() {
        return description;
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
