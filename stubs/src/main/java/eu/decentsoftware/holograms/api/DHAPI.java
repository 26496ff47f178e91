// Stand-in for DecentHolograms' API (eu.decentsoftware.holograms.api.DHAPI): holograms the host prints.
package eu.decentsoftware.holograms.api;

import java.util.List;

import org.bukkit.Location;

import eu.decentsoftware.holograms.api.holograms.Hologram;

public final class DHAPI {
    private DHAPI() {
    }

    public static Hologram createHologram(String name, Location location) {
        return new Hologram(name, location);
    }

    public static void setHologramLines(Hologram hologram, List<String> lines) {
        hologram.setLines(lines);
    }
}
