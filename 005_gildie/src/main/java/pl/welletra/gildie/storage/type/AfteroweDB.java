/*
 * Stores guilds and users in two SQL tables whose names come from the plugin configuration.
 * loadGuilds and loadUsers each build their table handle, create the table when it is absent, and
 * hand every row that deserializes to a non-null object to the guild or user manager. The save and
 * delete methods use those table handles, so a load must run before any write. Bulk saves write
 * only objects flagged as changed, and each save clears the flag after writing, so repeated
 * saveAll calls skip objects that have not changed.
 */
package pl.welletra.gildie.storage.type;

import java.util.UUID;
import java.util.stream.Collectors;

import pl.welletra.db.database.sql.SQLColumnType;
import pl.welletra.db.database.sql.SQLDelete;
import pl.welletra.db.database.sql.SQLInsert;
import pl.welletra.db.database.sql.SQLTable;
import pl.welletra.gildie.AfteroweGildie;
import pl.welletra.gildie.object.Changes;
import pl.welletra.gildie.object.Guild;
import pl.welletra.gildie.object.User;
import pl.welletra.gildie.storage.Storage;
import pl.welletra.gildie.storage.serializer.SqlSerializer;
import pl.welletra.gildie.storage.util.StringUtil;
import pl.welletra.gildie.util.LocationUtil;

public class AfteroweDB implements Storage {
    private final AfteroweGildie plugin;
    /**
     * Both table handles are assigned only in loadGuilds and loadUsers, so those must have run
     * before save or delete use them.
     */
    private SQLTable guildsTable;
    private SQLTable usersTable;

    public AfteroweDB(final AfteroweGildie plugin) {
        this.plugin = plugin;
    }

    @Override
    public void loadGuilds() {
        // Each value in save(Guild) is set by one of these exact column names, so renaming a
        // column means changing both places. Timestamps go into TEXT columns as epoch seconds, and
        // collections go in as joined or encoded strings.
        this.guildsTable = new SQLTable(plugin.getPluginConfiguration().storageTableGuilds)
                .addColumn("UUID", SQLColumnType.VARCHAR, 36, true)
                .addColumn("NAME", SQLColumnType.TEXT, true)
                .addColumn("TAG", SQLColumnType.TEXT, true)
                .addColumn("OWNER_UUID", SQLColumnType.VARCHAR, 36, true)
                .addColumn("MEMBERS", SQLColumnType.LONGTEXT, true)
                .addColumn("VLEADERS", SQLColumnType.LONGTEXT, true) // uuid,uuid,uuid2
                .addColumn("ALLIANCES", SQLColumnType.LONGTEXT, true) // uuid,uuid,uuid2
                .addColumn("LIVES", SQLColumnType.TEXT, true)
                .addColumn("CREATED", SQLColumnType.TEXT, true)
                .addColumn("WAR_PROTECTION", SQLColumnType.TEXT, true)
                .addColumn("VALIDITY", SQLColumnType.TEXT, true)
                .addColumn("EXPLODE_DENY_BUILD", SQLColumnType.TEXT, true)
                .addColumn("PVP", SQLColumnType.VARCHAR, 6, true)
                .addColumn("SPVP", SQLColumnType.VARCHAR, 6, true)
                .addColumn("TREASURE", SQLColumnType.LONGTEXT, true)
                .addColumn("BAN_REASON", SQLColumnType.TEXT, true)
                .addColumn("WORLD", SQLColumnType.TEXT, true)
                .addColumn("CENTER", SQLColumnType.LONGTEXT, true)
                .addColumn("HOME", SQLColumnType.LONGTEXT, true)
                .addColumn("SIZE", SQLColumnType.BIGINT, true)
                .addColumn("ENLARGE", SQLColumnType.BIGINT, true)
                .addColumn("EXPLODE_BLOCK_BREAK_LEVEL", SQLColumnType.BIGINT, true)
                .addColumn("REGENERATION", SQLColumnType.LONGTEXT, true)
                .addColumn("MISSIONS_PROGRESS", SQLColumnType.LONGTEXT, true)
                .setPrimaryKey(1)
                .createIfNotExists();

        // When the serializer returns null for a row, that row is skipped and the loop moves on to
        // the next one.
        guildsTable.selectAll(resultSet -> {
            while (resultSet.next()){
                final Guild guild = SqlSerializer.deserializeGuild(resultSet);
                if (guild != null){
                    plugin.getGuildManager().addGuild(guild);
                }
            }
        });
    }

    @Override
    public void loadUsers() {
        this.usersTable = new SQLTable(plugin.getPluginConfiguration().storageTableUsers)
                .addColumn("UUID", SQLColumnType.VARCHAR, 36, true)
                .addColumn("PLAYER_NAME", SQLColumnType.VARCHAR, 100, true)
                .addColumn("POINTS", SQLColumnType.BIGINT, true)
                .addColumn("DEATHS", SQLColumnType.BIGINT, true)
                .addColumn("KILLS", SQLColumnType.BIGINT, true)
                .setPrimaryKey(1)
                .createIfNotExists();

        // Uses the same rule as guild loading: rows that deserialize to null are skipped.
        usersTable.selectAll(resultSet -> {
            while (resultSet.next()){
                final User user = SqlSerializer.deserializeUser(resultSet);
                if (user != null){
                    plugin.getUserManager().addUser(user);
                }
            }
        });
    }

    @Override
    public void loadAll() {
        // Guilds load before users, and each call also assigns its table handle.
        loadGuilds();
        loadUsers();
    }

    @Override
    public void saveGuilds() {
        // Only guilds with the change flag set are written. save(Guild) clears the flag, so an
        // unchanged guild costs no query on the next pass.
        plugin.getGuildManager().getGuilds().values().stream()
                .filter(Guild::isChanges)
                .forEach(this::save);
    }

    @Override
    public void saveUsers() {
        plugin.getUserManager().getUsers().values().stream()
                .filter(Changes::isChanges)
                .forEach(this::save);
    }

    @Override
    public void saveAll() {
        saveGuilds();
        saveUsers();
    }

    @Override
    public void save(final Guild guild) {
        final SQLInsert sqlInsert = new SQLInsert(guildsTable);
        sqlInsert.set("UUID", guild.getUniqueId().toString());
        sqlInsert.set("NAME", guild.getName());
        sqlInsert.set("TAG", guild.getTag());
        sqlInsert.set("OWNER_UUID", guild.getOwnerUniqueId().toString());
        sqlInsert.set("MEMBERS", StringUtil.membersToString(guild.getMembersPermissions()));
        // Vice-leaders and alliances are joined with commas. Two UUIDs a and b become "a,b", and
        // an empty set becomes an empty string.
        sqlInsert.set("VLEADERS", guild.getVleaders().stream().map(UUID::toString).collect(Collectors.joining(",")));
        sqlInsert.set("ALLIANCES", guild.getAlliances().stream().map(UUID::toString).collect(Collectors.joining(",")));
        sqlInsert.set("LIVES", guild.getLives());
        // Instants are stored as whole epoch seconds, so any fraction is dropped: an instant 1.9 s
        // after the epoch is written as 1.
        sqlInsert.set("CREATED", guild.getCreated().getEpochSecond());
        sqlInsert.set("WAR_PROTECTION", guild.getWarProtection().getEpochSecond());
        sqlInsert.set("VALIDITY", guild.getValidity().getEpochSecond());
        sqlInsert.set("EXPLODE_DENY_BUILD", guild.getExplodeDenyBuild().getEpochSecond());
        sqlInsert.set("PVP", guild.isPvp());
        sqlInsert.set("SPVP", guild.isSPvp());
        sqlInsert.set("TREASURE", StringUtil.inventoryToBase64(guild.getTreasure()));
        sqlInsert.set("BAN_REASON", guild.getBanReason());
        // World, center and home all come from the guild's region, so the region and its world
        // must be set before a guild can be saved.
        sqlInsert.set("WORLD", guild.getRegion().getWorld().getName());
        sqlInsert.set("CENTER", LocationUtil.locationToString(guild.getRegion().getCenter()));
        sqlInsert.set("HOME", LocationUtil.locationToString(guild.getRegion().getHome()));
        sqlInsert.set("SIZE", guild.getRegion().getSize());
        sqlInsert.set("ENLARGE", guild.getRegion().getEnlarge());
        sqlInsert.set("EXPLODE_BLOCK_BREAK_LEVEL", guild.getRegion().getExplodeBlockBreakLevel());
        sqlInsert.set("REGENERATION", StringUtil.destroyedBlocksToString(guild.getRegion().getBlocksToRegenerate()));
        sqlInsert.set("MISSIONS_PROGRESS", StringUtil.guildMissionToString(guild.getActiveMissionsProgress()));
        // The change flag is cleared only after executeUpdate returns. If the write throws, the
        // guild stays flagged and is written again on the next saveGuilds.
        sqlInsert.executeUpdate();
        guild.setChanges(false);
    }

    @Override
    public void save(final User user) {
        final SQLInsert sqlInsert = new SQLInsert(usersTable);
        sqlInsert.set("UUID", user.getUniqueId().toString());
        sqlInsert.set("PLAYER_NAME", user.getPlayerName());
        sqlInsert.set("POINTS", user.getPoints());
        sqlInsert.set("DEATHS", user.getDeaths());
        sqlInsert.set("KILLS", user.getKills());
        sqlInsert.executeUpdate();
        user.setChanges(false);
    }

    @Override
    public void delete(Guild guild) {
        // Removes only the row whose UUID matches. The guild is not taken out of the guild manager
        // here.
        new SQLDelete(this.guildsTable)
                .add("UUID", guild.getUniqueId().toString())
                .executeUpdate();
    }
}
