package me.frep.vulcan.spigot.data;

import java.util.HashMap;
import java.util.Map;

import me.frep.vulcan.spigot.PlayerData;

import org.bukkit.potion.PotionEffect;

/**
 * The potion effects on the player, as the server has them at each of their movement packets: the level of each
 * (its amplifier + 1) and the gravity they fall with.
 */
public class EffectProcessor {
    private final PlayerData data;
    private Map<String, Integer> levels = new HashMap<>();
    private int lastChangeTick = PlayerData.NEVER;

    public EffectProcessor(PlayerData data) {
        this.data = data;
    }

    public void handleFlying() {
        Map<String, Integer> now = new HashMap<>();
        for (PotionEffect effect : data.getPlayer().getActivePotionEffects()) {
            // Level is amplifier + 1, so Jump Boost I (amplifier 0) is level 1 and a missing
            // effect reads 0 below.
            now.put(effect.getType().getName(), effect.getAmplifier() + 1);
        }
        // The map is swapped and the tick stamped only when an effect appears, disappears or
        // changes level. getEffectTicks counts from that change.
        if (!now.equals(levels)) {
            levels = now;
            lastChangeTick = data.getTicks();
        }
    }

    public int getLevel(String effect) {
        return levels.getOrDefault(effect, 0);
    }

    public boolean hasJumpBoost(Object... args) {
        return getLevel("JUMP") > 0;
    }

    public int getJumpBoostAmplifier(Object... args) {
        return getLevel("JUMP");
    }

    public boolean hasLevitation(Object... args) {
        return getLevel("LEVITATION") > 0;
    }

    public int getLevitationAmplifier(Object... args) {
        return getLevel("LEVITATION");
    }

    /**
     * Slow falling lowers the pull of a falling player from 0.08 to 0.01 a tick.
     */
    public double getGravity(Object... args) {
        // Slow falling applies only while the player is not rising (deltaY <= 0).
        return getLevel("SLOW_FALLING") > 0 && data.getPositionProcessor().getDeltaY() <= 0 ? 0.01 : 0.08;
    }

    /**
     * Movement packets since the player's effects last changed.
     */
    public int getEffectTicks(Object... args) {
        return data.getTicks() - lastChangeTick;
    }
}
