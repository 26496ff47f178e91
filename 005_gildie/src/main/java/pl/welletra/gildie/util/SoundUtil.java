package pl.welletra.gildie.util;

import org.bukkit.Sound;
import org.bukkit.entity.Player;

public final class SoundUtil {

    private SoundUtil() {
    }

    /**
     * Plays the sound of that name at the player; nothing for no player or a name the server does not know.
     */
    public static void playSound(Player player, String soundName) {
        if (player == null) {
            return;
        }
        try {
            // Volume and pitch are 1. An unknown name makes valueOf throw, and that is ignored.
            player.playSound(player.getLocation(), Sound.valueOf(soundName), 1.0F, 1.0F);
        } catch (IllegalArgumentException ignored) {
        }
    }
}
