// Stand-in for the Bukkit API's Material (org.bukkit.Material): legacy (1.8-1.12) names with their
// numeric ids, and whether each block is solid.
package org.bukkit;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Only a subset of the legacy materials is defined, so any other name or id gives null from
 * getMaterial and matchMaterial, where Bukkit's full enum would find a material.
 */
public enum Material {
    AIR(0, false), STONE(1, true), GRASS(2, true), DIRT(3, true), COBBLESTONE(4, true), WOOD(5, true),
    BEDROCK(7, true), WATER(8, false), STATIONARY_WATER(9, false), LAVA(10, false), STATIONARY_LAVA(11, false),
    SAND(12, true), GRAVEL(13, true), GOLD_ORE(14, true), IRON_ORE(15, true), COAL_ORE(16, true), LOG(17, true),
    LEAVES(18, true), GLASS(20, true), WEB(30, false), WOOL(35, true), YELLOW_FLOWER(37, false),
    RED_ROSE(38, false), RED_MUSHROOM(40, false), GOLD_BLOCK(41, true), IRON_BLOCK(42, true), TNT(46, true),
    BOOKSHELF(47, true), OBSIDIAN(49, true), TORCH(50, false), MOB_SPAWNER(52, true), CHEST(54, true),
    DIAMOND_BLOCK(57, true), WORKBENCH(58, true), FURNACE(61, true), LADDER(65, false), SNOW(78, false),
    ICE(79, true), CACTUS(81, true), FENCE(85, true), SOUL_SAND(88, true), GLOWSTONE(89, true),
    STAINED_GLASS(95, true), VINE(106, false), ENCHANTMENT_TABLE(116, true), ENDER_PORTAL_FRAME(120, true),
    ENDER_STONE(121, true), DRAGON_EGG(122, true), REDSTONE_LAMP_ON(124, true), ENDER_CHEST(130, true),
    EMERALD_BLOCK(133, true), BEACON(138, true), SKULL(144, false), ANVIL(145, true), HOPPER(154, true),
    STAINED_GLASS_PANE(160, true), SLIME_BLOCK(165, true), BARRIER(166, true), WOOD_PICKAXE(270, false),
    DIAMOND_SWORD(276, false), DIAMOND_PICKAXE(278, false), GOLD_SWORD(283, false), ARROW(262, false),
    DIAMOND(264, false), GOLD_INGOT(266, false), BREAD(297, false), LEATHER_HELMET(298, false),
    LEATHER_CHESTPLATE(299, false), LEATHER_LEGGINGS(300, false), LEATHER_BOOTS(301, false),
    IRON_HELMET(306, false), DIAMOND_BOOTS(313, false), GOLDEN_APPLE(322, false), WATER_BUCKET(326, false),
    LAVA_BUCKET(327, false), PAPER(339, false), BOOK(340, false), ENDER_PEARL(368, false), EMERALD(388, false),
    POTION(373, false), SKULL_ITEM(397, false), ENCHANTED_BOOK(403, false), NAME_TAG(421, false), GREEN_RECORD(2257, false);

    private static final Map<Integer, Material> BY_ID = new HashMap<>();

    static {
        for (Material material : values()) {
            BY_ID.put(material.id, material);
        }
    }

    private final int id;
    private final boolean solid;

    Material(int id, boolean solid) {
        this.id = id;
        this.solid = solid;
    }

    public static Material getMaterial(String name) {
        try {
            return valueOf(name);
        } catch (IllegalArgumentException | NullPointerException e) {
            return null;
        }
    }

    public static Material getMaterial(int id) {
        return BY_ID.get(id);
    }

    public static Material matchMaterial(String name) {
        // A null name gives null here, while Bukkit's matchMaterial rejects null with
        // IllegalArgumentException.
        if (name == null) {
            return null;
        }
        String key = name.trim().toUpperCase(Locale.ROOT).replace(' ', '_').replace("MINECRAFT:", "");
        try {
            return BY_ID.get(Integer.parseInt(key));
        } catch (NumberFormatException e) {
            return getMaterial(key);
        }
    }

    public boolean isSolid() {
        return solid;
    }
}
