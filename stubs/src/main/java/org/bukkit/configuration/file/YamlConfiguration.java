// Stand-in for the Bukkit API's YamlConfiguration (org.bukkit.configuration.file.YamlConfiguration), on SnakeYAML.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

import org.bukkit.Bukkit;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.LoaderOptions;
import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends FileConfiguration {

    public static YamlConfiguration loadConfiguration(File file) {
        YamlConfiguration config = new YamlConfiguration();
        if (file.isFile()) {
            try (Reader reader = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8)) {
                config.load(reader);
            } catch (IOException | RuntimeException e) {
                // Failures go to the console sender, not to Bukkit's logger at SEVERE.
                if (Bukkit.getServer() != null) {
                    Bukkit.getServer().getConsoleSender().sendMessage("Cannot load " + file + ": " + e);
                }
            }
        }
        return config;
    }

    public void load(Reader reader) {
        Object loaded = new Yaml(new LoaderOptions()).load(reader);
        map.clear();
        // Text whose top level is not a map leaves the section empty, where Bukkit throws
        // InvalidConfigurationException.
        if (loaded instanceof Map) {
            ((Map<?, ?>) loaded).forEach((key, value) -> set(String.valueOf(key), value));
        }
    }

    @Override
    public String saveToString() {
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        options.setIndent(2);
        return map.isEmpty() ? "" : new Yaml(options).dump(toMap());
    }
}
