/*
 * Holds every loaded user in memory, keyed by player unique id, and serves lookups by id or by
 * name. Users for online players are created on demand and stored in the same map. updateRanking
 * writes a points position onto each user, which getPointsRanking later reads to build a ranking
 * line, following the same steps as GuildManager.
 */
package pl.welletra.gildie.manager;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

import pl.welletra.gildie.api.util.message.Formatter;
import pl.welletra.gildie.configuration.MessageConfiguration;
import pl.welletra.gildie.object.User;

public class UserManager {

    /**
     * Concurrent map; getUsers returns it directly, so callers share and can change this state.
     */
    private final Map<UUID, User> users = new ConcurrentHashMap<>();

    public Map<UUID, User> getUsers() {
        return users;
    }

    public void addUser(User user) {
        users.put(user.getUniqueId(), user);
    }

    /**
     * computeIfAbsent creates a user only when the id is missing, so repeated calls return the
     * same object.
     */
    public User findOrCreate(Player player) {
        return users.computeIfAbsent(player.getUniqueId(), uniqueId -> new User(player));
    }

    /**
     * Returns null, not a new user, when the id is unknown.
     */
    public User findByUniqueId(UUID uuid) {
        return users.get(uuid);
    }

    /**
     * An online player is found or created first; otherwise stored users are scanned comparing
     * each offline name case-insensitively, and null comes back when nothing matches, so offline
     * names never create users.
     */
    public User findByPlayerName(String playerName) {
        Player player = Bukkit.getPlayer(playerName);
        if (player != null) {
            return findOrCreate(player);
        }
        return users.values().stream()
                .filter(user -> playerName.equalsIgnoreCase(Bukkit.getOfflinePlayer(user.getUniqueId()).getName()))
                .findFirst()
                .orElse(null);
    }

    public void updateRanking() {
        LinkedHashMap<User, Long> unsortedPoints = new LinkedHashMap<>();
        for (User user : users.values()) {
            unsortedPoints.put(user, (long) user.getPoints());
        }

        AtomicInteger pointsPosition = new AtomicInteger(1);

        // Descending points give positions 1, 2, 3 and so on; users with equal points are numbered
        // in the concurrent map's iteration order.
        getSortedMap(unsortedPoints).keySet().forEach(user -> user.setPointsPosition(pointsPosition.getAndIncrement()));
    }

    private LinkedHashMap<User, Long> getSortedMap(Map<User, Long> map) {
        return map.entrySet()
                .stream()
                .sorted(Collections.reverseOrder(Map.Entry.comparingByValue()))
                .collect(Collectors.toMap(
                        Map.Entry::getKey, Map.Entry::getValue,
                        (e1, e2) -> e2, LinkedHashMap::new
                ));
    }

    /**
     * Positions with no user, such as 0, a negative number or one past the user count, fall back
     * to the null-ranking format.
     */
    public String getPointsRanking(String identifier) {
        int position = getPosition(identifier);
        Optional<User> userOptional = users.values().stream()
                .filter(user -> user.getPointsPosition() == position)
                .findFirst();

        if (userOptional.isPresent()) {
            final User user = userOptional.get();
            return Formatter.of((MessageConfiguration conf) -> conf.userPointsRankingFormat)
                    .with("POSITION", position)
                    .with("PLAYER", user.getPlayerName())
                    .with("POINTS", user.getPoints())
                    .apply();
        }

        return Formatter.of((MessageConfiguration conf) -> conf.nullRankingFormat)
                .with("POSITION", position)
                .apply();
    }

    /**
     * The fourth underscore-separated part is the position; a non-numeric part yields 1, while
     * fewer than four parts or a number beyond int range throw.
     */
    private int getPosition(String identifier) {
        String[] parse = identifier.split("_");
        String index = parse[3];
        boolean isInteger = Pattern.matches("-?[0-9]+", index.subSequence(0, index.length()));

        if (isInteger) {
            return Integer.parseInt(index);
        } else {
            return 1;
        }
    }
}
