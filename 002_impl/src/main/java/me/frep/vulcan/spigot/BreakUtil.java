package me.frep.vulcan.spigot;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

/**
 * How long breaking a block takes, as the game counts it: each tick does (tool speed / hardness) / 30 of the work
 * with a tool that harvests the block, / 100 without; Efficiency adds level^2 + 1 to a fitting tool's speed.
 */
public final class BreakUtil {
    private static final Map<String, Float> HARDNESS = new HashMap<>();

    static {
        put(0F, "AIR", "YELLOW_FLOWER", "RED_ROSE", "RED_MUSHROOM", "TORCH", "TNT", "SLIME_BLOCK");
        put(0.1F, "SNOW");
        put(0.2F, "LEAVES", "VINE");
        put(0.3F, "GLASS", "STAINED_GLASS", "STAINED_GLASS_PANE", "GLOWSTONE", "REDSTONE_LAMP_ON");
        put(0.4F, "LADDER", "CACTUS");
        put(0.5F, "DIRT", "SAND", "ICE", "SOUL_SAND");
        put(0.6F, "GRASS", "GRAVEL");
        put(0.8F, "WOOL");
        put(1F, "SKULL");
        put(1.5F, "STONE", "BOOKSHELF");
        put(2F, "COBBLESTONE", "WOOD", "LOG", "FENCE");
        put(2.5F, "CHEST", "WORKBENCH");
        put(3F, "GOLD_ORE", "IRON_ORE", "COAL_ORE", "GOLD_BLOCK", "ENDER_STONE", "DRAGON_EGG", "BEACON", "HOPPER");
        put(3.5F, "FURNACE");
        put(4F, "WEB");
        put(5F, "IRON_BLOCK", "DIAMOND_BLOCK", "EMERALD_BLOCK", "MOB_SPAWNER", "ENCHANTMENT_TABLE", "ANVIL");
        put(22.5F, "ENDER_CHEST");
        put(50F, "OBSIDIAN");
        put(100F, "WATER", "STATIONARY_WATER", "LAVA", "STATIONARY_LAVA");
        put(-1F, "BEDROCK", "BARRIER", "ENDER_PORTAL_FRAME");
    }

    private BreakUtil() {
    }

    private static void put(float hardness, String... names) {
        Arrays.stream(names).forEach(name -> HARDNESS.put(name, hardness));
    }

    /**
     * The block's hardness; -1 for blocks no one can break.
     */
    public static float getHardness(Material type) {
        return HARDNESS.getOrDefault(type.name(), 1F);
    }

    /**
     * {block, player}: milliseconds the player needs to break the block with the item in their hand.
     */
    public static long getBreakDuration(Object... args) {
        Block block = (Block) args[0];
        ItemStack tool = ((Player) args[1]).getItemInHand();
        float hardness = getHardness(block.getType());
        if (hardness <= 0) {
            return 0;
        }
        String toolName = tool.getType().name();
        boolean fits = fits(toolName, block.getType().name());
        float speed = fits ? toolSpeed(toolName) : 1;
        if (fits && tool.getEnchantmentLevel(Enchantment.DIG_SPEED) > 0) {
            int level = tool.getEnchantmentLevel(Enchantment.DIG_SPEED);
            speed += level * level + 1;
        }
        boolean harvests = fits || !needsTool(block.getType().name());
        double perTick = speed / hardness / (harvests ? 30 : 100);
        return (long) Math.ceil(1 / perTick) * 50L;
    }

    private static boolean needsTool(String block) {
        return Arrays.asList("STONE", "COBBLESTONE", "GOLD_ORE", "IRON_ORE", "COAL_ORE", "GOLD_BLOCK", "IRON_BLOCK",
                "DIAMOND_BLOCK", "EMERALD_BLOCK", "OBSIDIAN", "FURNACE", "MOB_SPAWNER", "ENDER_STONE", "ENDER_CHEST",
                "ANVIL", "HOPPER", "ENCHANTMENT_TABLE", "WEB", "SNOW").contains(block);
    }

    private static boolean fits(String tool, String block) {
        if (tool.endsWith("_PICKAXE")) {
            return needsTool(block) && !block.equals("WEB") && !block.equals("SNOW") || block.equals("ICE");
        }
        if (tool.endsWith("_SPADE")) {
            return Arrays.asList("DIRT", "GRASS", "SAND", "GRAVEL", "SNOW", "SOUL_SAND").contains(block);
        }
        if (tool.endsWith("_AXE")) {
            return Arrays.asList("WOOD", "LOG", "CHEST", "BOOKSHELF", "WORKBENCH", "FENCE", "LADDER").contains(block);
        }
        return tool.endsWith("_SWORD") && block.equals("WEB");
    }

    private static float toolSpeed(String tool) {
        if (tool.endsWith("_SWORD")) {
            return 15;
        }
        return tool.startsWith("GOLD_") ? 12 : tool.startsWith("DIAMOND_") ? 8 : tool.startsWith("IRON_") ? 6
                : tool.startsWith("STONE_") ? 4 : 2;
    }
}
