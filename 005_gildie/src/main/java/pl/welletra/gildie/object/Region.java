/*
 * Describes a guild's territory as a square column centred on one block, reaching size blocks each
 * way in X and Z over the world's full height. update() turns center and size into two opposite
 * corners. The getUpper/getLower methods and isInRegion read those corners, so until update() gets
 * past its early returns the corners are null and isInRegion is false. It also holds a small fixed
 * box around the center for isInCentre, the home point, an explosion break level, and a map of
 * block locations to materials queued for regeneration. Setters other than setGuild mark the
 * owning guild as changed, so they need a guild set first.
 */
package pl.welletra.gildie.object;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.util.Vector;

import pl.welletra.gildie.AfteroweGildie;
import pl.welletra.gildie.object.hologram.DecentGuildHologram;
import pl.welletra.gildie.object.hologram.GuildHologram;
import pl.welletra.gildie.util.LocationUtil;

public class Region {

    /**
     * Null after the first constructor until setGuild is called, and the setters below dereference
     * it.
     */
    private Guild guild;

    private World world;
    private final Location center;
    private final Location centerUpper;
    private Location home;
    private int size;
    /**
     * Stored with the guild but not read by update(), so changing it does not move the bounds by
     * itself.
     */
    private int enlarge;

    private int explodeBlockBreakLevel;

    /**
     * Set by update(): the first at +size in X and Z at minimum height, the second at -size at
     * maximum height; both stay null until update() gets past its early returns.
     */
    private Location firstCorner;
    private Location secondCorner;

    private GuildHologram guildHologram;

    // blocks to regenerate
    private Map<Location, Material> regeneration = new ConcurrentHashMap<>();

    /**
     *
     * @param center - center of the region
     * @param size - distance from the center to the region's edge
     */
    public Region(Location center, int size) {
        // centerUpper gets the highest block Y of the center's column, so it sits at the surface,
        // whether that is above or below the center.
        this.world = center.getWorld();
        this.center = center;
        this.centerUpper = center.clone();
        this.centerUpper.setY(LocationUtil.getHighestBlockYAt(center.getWorld(), center.getBlockX(), center.getBlockZ()));

        // Home starts as the very same Location object as center, not a copy.
        this.home = center;
        this.size = size;
        // default one;
        this.explodeBlockBreakLevel = 1;

        this.update();
    }

    /**
     * Loading constructor: the given regeneration map is kept rather than copied, so later queue
     * changes go into that map, and centerUpper uses the center's world, not the world argument.
     */
    public Region(Guild guild, World world, Location center, Location home, int size, int enlarge, int explodeBlockBreakLevel, Map<Location, Material> regeneration) {
        this.guild = guild;
        this.world = world;
        this.center = center;
        this.centerUpper = center.clone();
        this.centerUpper.setY(LocationUtil.getHighestBlockYAt(center.getWorld(), center.getBlockX(), center.getBlockZ()));

        this.home = home;
        this.size = size;
        this.enlarge = enlarge;

        this.explodeBlockBreakLevel = explodeBlockBreakLevel;
        this.regeneration = regeneration;

        this.update();
    }

    public void setGuild(Guild guild) {
        this.guild = guild;
    }

    public Guild getGuild() {
        return guild;
    }

    public World getWorld() {
        return world;
    }

    public Location getCenter() {
        return center;
    }

    public Location getCenterUpper() {
        return centerUpper;
    }

    public Location getHome() {
        return home;
    }

    public void setHome(Location home) {
        this.home = home;
        this.guild.setChanges(true);
    }

    public int getSize() {
        return size;
    }

    /**
     * Only stores the value; the corners and isInRegion change after update() is next called.
     */
    public void setSize(int size) {
        this.size = size;
        this.guild.setChanges(true);
    }

    public int getEnlarge() {
        return enlarge;
    }

    public void setEnlarge(int enlarge) {
        this.enlarge = enlarge;
        this.guild.setChanges(true);
    }

    /**
     * Returns the larger number when largest is true, otherwise the smaller, so the bound getters
     * work whichever corner holds which extreme.
     */
    private int compareCoordinates(boolean largest, int num1, int num2) {
        if (largest) {
            return Math.max(num2, num1);
        } else {
            return Math.min(num1, num2);
        }
    }

    public int getUpperX() {
        return compareCoordinates(  true, firstCorner.getBlockX(), secondCorner.getBlockX());
    }

    public int getUpperY() {
        return compareCoordinates(  true, firstCorner.getBlockY(), secondCorner.getBlockY());
    }

    public int getUpperZ() {
            return compareCoordinates(  true, firstCorner.getBlockZ(), secondCorner.getBlockZ());
        }

    public int getLowerX() {
                return compareCoordinates(  false, firstCorner.getBlockX(), secondCorner.getBlockX());
            }

    public int getLowerY() {
                    return compareCoordinates(  false, firstCorner.getBlockY(), secondCorner.getBlockY());
                }

    public int getLowerZ() {
                        return compareCoordinates(false, firstCorner.getBlockZ(), secondCorner.getBlockZ());
                    }

    public Location getFirstCorner() {
        return firstCorner;
    }

    public Location getSecondCorner() {
        return secondCorner;
    }

    /**
     * Runs under this region's lock; the guild is marked changed even when an early return then
     * leaves the corners as they were, and a missing world falls back to the first world Bukkit
     * lists.
     */
    synchronized public void update() {

        if(this.guild != null) {
            this.guild.setChanges(true);
        }

        if(this.center == null) {
            return;
        }
        if(this.size < 1) {
            return;
        }
        if(this.world == null) {
            this.world = Bukkit.getWorlds().get(0);
        }

        // For center X 100, Z -20 and size 50: lx 150, lz 30, px 50, pz -70, a square of 101
        // blocks per side.
        int lx = this.center.getBlockX() + this.size;
        int lz = this.center.getBlockZ() + this.size;
        int px = this.center.getBlockX() - this.size;
        int pz = this.center.getBlockZ() - this.size;
        // Y runs from the lowest build height to the world's max height, so every allowed layer
        // lies inside.
        Vector l = new Vector(lx, LocationUtil.getMinHeight(), lz);
        Vector p = new Vector(px, world.getMaxHeight(), pz);
        this.firstCorner = l.toLocation(this.world);
        this.secondCorner = p.toLocation(this.world);
    }

    public boolean isInRegion(Location location) {
        if(location == null || this.firstCorner == null || this.secondCorner == null || this.world == null || !this.world.equals(location.getWorld())) {
            return false;
        }

        // The bounds are inclusive: with corners at X 50 and 150, X 50 to 150 count, the edge
        // blocks and the lowest and highest Y layers too.
        if(location.getBlockX() < this.getLowerX() || location.getBlockX() > this.getUpperX() ) {
            return false;
        }

        if(location.getBlockY() < this.getLowerY() || location.getBlockY() > this.getUpperY() ) {
            return false;
        }

        if(location.getBlockZ() < this.getLowerZ() || location.getBlockZ() > this.getUpperZ() ) {
            return false;
        }

        return true;
    }

    /**
     * Inclusive box around the center block: 3 each way in X and Z, from 1 below to 6 above in Y,
     * so 7 by 8 by 7 blocks; with center Y 64, Y 63 to 70 pass. Worlds are not compared and size
     * plays no part.
     */
    public boolean isInCentre(Location location) {
        final int top = 6;
        final int down = 1;
        final int wall = 3;

        int centerY = this.center.getBlockY();
        int centerX = this.center.getBlockX();
        int centerZ = this.center.getBlockZ();

        int locationY = location.getBlockY();
        int locationX = location.getBlockX();
        int locationZ = location.getBlockZ();

        boolean isWithinY = centerY - down <= locationY && locationY <= centerY + top;
        boolean isWithinX = centerX - wall <= locationX && locationX <= centerX + wall;
        boolean isWithinZ = centerZ - wall <= locationZ && locationZ <= centerZ + wall;

        return isWithinY && isWithinX && isWithinZ;
    }

    public Map<Location, Material> getBlocksToRegenerate() {
        return this.regeneration;
    }

    /**
     * The first material queued for a location wins; a repeat returns without overwriting it or
     * marking the guild changed.
     */
    public void addBlockToRegen(Location location, Material material) {
        if(this.regeneration.containsKey(location)) {
            return;
        }

        this.regeneration.put(location, material);
        this.guild.setChanges(true);
    }

    public void removeBlockToRegen(Location location) {
        this.regeneration.remove(location);
        this.guild.setChanges(true);
    }

    public int getAmountBlockToRegen() {
        return this.regeneration.size();
    }

    public int getExplodeBlockBreakLevel() {
        return this.explodeBlockBreakLevel;
    }

    public void addExplodeBlockBreakLevel() {
        this.explodeBlockBreakLevel++;
        this.guild.setChanges(true);
    }

    public GuildHologram getGuildHologram() {
        return this.guildHologram;
    }

    /**
     * Only when holograms are enabled in the config and the DecentHolograms plugin is running;
     * otherwise the field keeps its value, null by default.
     */
    public void createHologram() {
        if(AfteroweGildie.getPlugin().getPluginConfiguration().enableGuildHolograms && Bukkit.getPluginManager().isPluginEnabled("DecentHolograms")) {
            this.guildHologram = new DecentGuildHologram(this.guild);
        }
    }

}
