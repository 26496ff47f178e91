package me.frep.vulcan.spigot;

import org.bukkit.configuration.file.FileConfiguration;

/**
 * The checks' settings, read from the plug-in's config.yml when it is enabled.
 */
public final class Config {
    public static double MAX_BUFFER = 2;
    public static double TIMER_A_MAX_SPEED = 1.05;
    public static double fastBreakThreshold = 0;
    public static int IMPROBABLE_COMBAT_VIOLATIONS = 30;
    public static int IMPROBABLE_MOVEMENT_VIOLATIONS = 40;
    public static int IMPROBABLE_PLAYER_VIOLATIONS = 30;
    public static int IMPROBABLE_AUTOCLICKER_VIOLATIONS = 20;
    public static int IMPROBABLE_TOTAL_VIOLATIONS = 100;

    private Config() {
    }

    public static void load(FileConfiguration config) {
        MAX_BUFFER = config.getDouble("max-buffer");
        TIMER_A_MAX_SPEED = config.getDouble("timer.max-speed");
        fastBreakThreshold = config.getDouble("fast-break.threshold");
        IMPROBABLE_COMBAT_VIOLATIONS = config.getInt("improbable.combat-violations");
        IMPROBABLE_MOVEMENT_VIOLATIONS = config.getInt("improbable.movement-violations");
        IMPROBABLE_PLAYER_VIOLATIONS = config.getInt("improbable.player-violations");
        IMPROBABLE_AUTOCLICKER_VIOLATIONS = config.getInt("improbable.autoclicker-violations");
        IMPROBABLE_TOTAL_VIOLATIONS = config.getInt("improbable.total-violations");
        ServerSettings.groundExemption = config.getBoolean("ground-exemption");
        ServerSettings.comboMode = config.getBoolean("combo-mode");
    }
}
