// Stand-in for the config library's YamlBukkitConfigurer (relocated okaeri-configs-yaml-bukkit): keeps a config
// as a YAML file (on SnakeYAML), in block style with "# " comments; item stacks and other server objects go
// through the serializers registered with the config.
package pl.welletra.schowek.lib.okaeri.configs.yaml.bukkit;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

import pl.welletra.schowek.lib.okaeri.configs.configurer.Configurer;

public class YamlBukkitConfigurer extends Configurer {
    private final Yaml yaml;

    public YamlBukkitConfigurer() {
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        options.setIndent(2);
        options.setSplitLines(false);
        this.yaml = new Yaml(options);
    }

    @Override
    @SuppressWarnings("unchecked")
    public Map<String, Object> read(String text) {
        Object loaded = yaml.load(text);
        return loaded instanceof Map ? (Map<String, Object>) loaded : new LinkedHashMap<>();
    }

    @Override
    public String write(String key, Object value) {
        return yaml.dump(Collections.singletonMap(key, value));
    }

    @Override
    public String comment(String line) {
        return "# " + line + "\n";
    }
}
