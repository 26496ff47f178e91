/*
 * Lifecycle of a guild's hologram: create it, refresh its lines, remove it.
 */
package pl.welletra.gildie.object.hologram;

public interface GuildHologram {

    void createHologram();

    void updateHologram();

    void removeHologram();

}
