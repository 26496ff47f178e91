package me.frep.vulcan.spigot;

/**
 * How this server plays, from the plug-in's config.yml.
 */
public final class ServerSettings {
    /**
     * Flight (A) lets players be who stood on the ground for their last three moves.
     */
    public static boolean groundExemption = true;

    /**
     * Hits come with no delay between them, so knockback does not add up as usual.
     */
    public static boolean comboMode;

    /**
     * Both settings are static and shared by every player. groundExemption starts on and comboMode
     * starts off.
     */
    private ServerSettings() {
    }
}
