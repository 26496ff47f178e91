/*
 * Persists each user's deposit map as one YAML file per UUID in a users folder under the plugin
 * data directory. load reads every file, decodes each Base64 key back into an item with its
 * amount, and registers the user as unchanged. save writes only users flagged as changed and
 * rebuilds the deposit section from the current map.
 */
package pl.welletra.schowek.storage.type;

import java.io.File;
import java.io.IOException;
import java.util.UUID;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;

import pl.welletra.schowek.AfterowySchowek;
import pl.welletra.schowek.object.User;
import pl.welletra.schowek.storage.Storage;
import pl.welletra.schowek.util.ItemStackUtil;

public class YamlStorage implements Storage {

    private final AfterowySchowek plugin;
    private final File storageFile;

    public YamlStorage(AfterowySchowek plugin) {
        this.plugin = plugin;
        this.storageFile = new File(plugin.getDataFolder(), "users");
    }

    @Override
    public void load() {
        File[] files = this.storageFile.listFiles();
        if (files != null) {
            for (File file : files) {
                YamlConfiguration yamlConfiguration = YamlConfiguration.loadConfiguration(file);
                // The name with ".yml" removed must parse as a UUID; otherwise UUID.fromString
                // throws and the remaining files are not loaded.
                UUID uuid = UUID.fromString(file.getName().replace(".yml", ""));
                User user = new User();
                ConfigurationSection configurationSection = yamlConfiguration.getConfigurationSection("deposit");
                if (configurationSection != null) {
                    configurationSection.getKeys(false).forEach(key -> {
                        int deposit = configurationSection.getInt(key);
                        // Entries go straight into the map without the similar-item merge that
                        // addToDeposit does.
                        user.getDeposits().put(ItemStackUtil.itemStackFromBase64(key), deposit);
                    });
                }
                // Cleared after filling, because a new User starts flagged as changed; without
                // this every loaded user would be rewritten on the next save.
                user.setChanges(false);
                this.plugin.getUserManager().addUser(uuid, user);
            }
        }
    }

    @Override
    public void save() {
        this.plugin.getUserManager().getUsers().forEach((uuid, user) -> {
            if (user.isChanges()) {
                // Cleared before the deposit is read, so a change made meanwhile marks the user
                // again.
                user.setChanges(false);
                File file = new File(this.storageFile, uuid.toString() + ".yml");
                YamlConfiguration yamlConfiguration = YamlConfiguration.loadConfiguration(file);
                // The file is reloaded with its old contents, so the section is cleared first to
                // drop items no longer in the map.
                yamlConfiguration.set("deposit", null);
                user.getDeposits().forEach((itemStack, integer) -> {
                    yamlConfiguration.set("deposit." + ItemStackUtil.itemStackToBase64(itemStack), integer);
                });
                try {
                    yamlConfiguration.save(file);
                } catch (IOException exception) {
                    exception.printStackTrace(System.err);
                    // Marked again, so the next save retries the write.
                    user.setChanges(true);
                }
            }
        });
    }
}
