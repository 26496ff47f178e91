package pl.welletra.gildie.storage.wrapper;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;

import org.bukkit.configuration.file.YamlConfiguration;

/**
 * A new YAML file's content, set key by key (dotted keys make sections) and written by save, which makes the
 * missing folders.
 */
public class YamlWrapper {

    private final File file;
    /**
     * Starts empty and never reads the file, so save replaces the whole file with only the keys
     * set here.
     */
    private final YamlConfiguration yaml = new YamlConfiguration();

    public YamlWrapper(File file) {
        this.file = file;
    }

    public void set(String path, Object value) {
        this.yaml.set(path, value);
    }

    public void save() {
        try {
            this.yaml.save(this.file);
        } catch (IOException exception) {
            // Rethrown unchecked so callers need no throws clause; the cause stays attached.
            throw new UncheckedIOException(exception);
        }
    }
}
