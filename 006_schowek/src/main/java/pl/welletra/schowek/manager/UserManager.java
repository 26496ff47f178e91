package pl.welletra.schowek.manager;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.entity.Player;

import pl.welletra.schowek.object.User;

/**
 * Keeps users in a concurrent map because the asynchronous save task reads it off the main
 * thread.
 */
public class UserManager {

    private final Map<UUID, User> users = new ConcurrentHashMap<>();

    public Map<UUID, User> getUsers() {
        return this.users;
    }

    public void addUser(UUID uuid, User user) {
        this.users.put(uuid, user);
    }

    /**
     * Returns the existing User or stores a new one atomically, so parallel callers for the same
     * player share a single instance.
     */
    public User findOrCreate(Player player) {
        return this.users.computeIfAbsent(player.getUniqueId(), uuid -> new User());
    }
}
