/*
 * Contract for persistence backends: bulk loading and saving of guilds and users, saving single
 * records, and deleting a guild.
 */
package pl.welletra.gildie.storage;

import pl.welletra.gildie.object.Guild;
import pl.welletra.gildie.object.User;

public interface Storage {

    void loadGuilds();

    void loadUsers();

    void loadAll();

    void saveGuilds();

    void saveUsers();

    void saveAll();

    void save(final Guild guild);

    void save(final User user);

    void delete(final Guild guild);
}
