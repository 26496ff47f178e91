// Stand-in for the Bukkit API's PluginDescriptionFile (org.bukkit.plugin.PluginDescriptionFile): what a plugin.yml says.
package org.bukkit.plugin;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PluginDescriptionFile {
    private final Map<String, Object> yaml;

    public PluginDescriptionFile(Map<String, Object> yaml) {
        this.yaml = yaml;
    }

    public String getName() {
        // A missing key gives the text null here, while Bukkit rejects a plugin.yml without name,
        // main or version.
        return String.valueOf(yaml.get("name"));
    }

    public String getMain() {
        return String.valueOf(yaml.get("main"));
    }

    public String getVersion() {
        return String.valueOf(yaml.get("version"));
    }

    /**
     * "author" and then "authors", as Bukkit merges them.
     */
    public List<String> getAuthors() {
        List<String> authors = new ArrayList<>();
        if (yaml.get("author") != null) {
            authors.add(String.valueOf(yaml.get("author")));
        }
        authors.addAll(list("authors"));
        return authors;
    }

    public List<String> getDepend() {
        List<String> depend = list("depend");
        // Soft dependencies are merged in here, while Bukkit keeps them apart in getSoftDepend.
        depend.addAll(list("softdepend"));
        return depend;
    }

    public Map<String, Map<String, Object>> getCommands() {
        return section("commands");
    }

    public Map<String, Map<String, Object>> getPermissions() {
        return section("permissions");
    }

    private List<String> list(String key) {
        List<String> values = new ArrayList<>();
        if (yaml.get(key) instanceof List) {
            ((List<?>) yaml.get(key)).forEach(value -> values.add(String.valueOf(value)));
        }
        return values;
    }

    @SuppressWarnings("unchecked")
    private Map<String, Map<String, Object>> section(String key) {
        Map<String, Map<String, Object>> values = new LinkedHashMap<>();
        if (yaml.get(key) instanceof Map) {
            ((Map<String, Object>) yaml.get(key)).forEach((name, value) ->
                    values.put(name, value instanceof Map ? (Map<String, Object>) value : new LinkedHashMap<>()));
        }
        return values;
    }
}
