// Stand-in for DecentHolograms' Hologram (eu.decentsoftware.holograms.api.holograms.Hologram): shown by the
// host as "[hologram NAME] at LOCATION: line | line" and "[hologram NAME] removed".
package eu.decentsoftware.holograms.api.holograms;

import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_8_R3.CraftServer;

public class Hologram {
    private final String name;
    private final Location location;

    public Hologram(String name, Location location) {
        this.name = name;
        this.location = location;
    }

    public void setLines(List<String> lines) {
        ((CraftServer) Bukkit.getServer()).print("[hologram " + name + "] at " + location + ": " + String.join(" | ", lines));
    }

    public void destroy() {
        ((CraftServer) Bukkit.getServer()).print("[hologram " + name + "] removed");
    }
}
