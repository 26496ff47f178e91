/*
 * Stores each guild and user as a separate YAML file named by its UUID, in guilds and users
 * folders under the plugin data folder. Loading parses every file in a folder and passes non-null
 * results to the guild or user manager. Saving writes the same fields as the SQL storage, but
 * region fields are nested under a REGION section. Only objects flagged as changed are written,
 * and the flag is cleared after each file is saved.
 */
package pl.welletra.gildie.storage.type;

import java.io.File;
import java.util.UUID;
import java.util.stream.Collectors;

import org.bukkit.configuration.file.YamlConfiguration;

import pl.welletra.gildie.AfteroweGildie;
import pl.welletra.gildie.object.Changes;
import pl.welletra.gildie.object.Guild;
import pl.welletra.gildie.object.User;
import pl.welletra.gildie.storage.Storage;
import pl.welletra.gildie.storage.serializer.YamlSerializer;
import pl.welletra.gildie.storage.util.StringUtil;
import pl.welletra.gildie.storage.wrapper.YamlWrapper;
import pl.welletra.gildie.util.LocationUtil;

public class Yaml implements Storage {
    private final AfteroweGildie plugin;
    private final File guildsDir;
    private final File usersDir;

    public Yaml(AfteroweGildie plugin) {
        this.plugin = plugin;
        // The folders are only resolved here, not created. listFiles returns null for a missing
        // folder, and the loaders treat that as nothing to load.
        this.guildsDir = new File(plugin.getDataFolder(), "guilds");
        this.usersDir = new File(plugin.getDataFolder(), "users");
    }

    @Override
    public void loadGuilds() {
        // Every entry is parsed, whatever its extension. Entries that deserialize to null are
        // skipped.
        File[] files = guildsDir.listFiles();
        if (files != null){
            for (File file : files){
                YamlConfiguration yamlConfiguration = YamlConfiguration.loadConfiguration(file);
                Guild guild = YamlSerializer.deserializeGuild(yamlConfiguration);
                if (guild != null){
                    plugin.getGuildManager().addGuild(guild);
                }
            }
        }
    }

    @Override
    public void loadUsers() {
        File[] files = usersDir.listFiles();
        if (files != null){
            for (File file : files){
                YamlConfiguration yamlConfiguration = YamlConfiguration.loadConfiguration(file);
                User user = YamlSerializer.deserializeUser(yamlConfiguration);
                if (user != null){
                    plugin.getUserManager().addUser(user);
                }
            }
        }
    }

    @Override
    public void loadAll() {
        loadGuilds();
        loadUsers();
    }

    @Override
    public void saveGuilds() {
        // Writes only guilds whose change flag is set. save(Guild) clears the flag once the file
        // is written.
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
    public void save(Guild guild) {
        // The file name is the UUID plus ".yml", the same path delete uses, so a guild maps to one
        // file across saves.
        YamlWrapper yamlWrapper = new YamlWrapper(new File(guildsDir, guild.getUniqueId().toString() + ".yml"));
        yamlWrapper.set("UUID", guild.getUniqueId().toString());
        yamlWrapper.set("NAME", guild.getName());
        yamlWrapper.set("TAG", guild.getTag());
        yamlWrapper.set("OWNER_UUID", guild.getOwnerUniqueId().toString());
        yamlWrapper.set("MEMBERS", StringUtil.membersToString(guild.getMembersPermissions()));
        // Joined with commas: UUIDs a and b become "a,b", and an empty set becomes an empty
        // string.
        yamlWrapper.set("VLEADERS", guild.getVleaders().stream().map(UUID::toString).collect(Collectors.joining(",")));
        yamlWrapper.set("ALLIANCES", guild.getAlliances().stream().map(UUID::toString).collect(Collectors.joining(",")));
        yamlWrapper.set("LIVES", guild.getLives());
        // Stored as whole epoch seconds, so an instant 1.9 s after the epoch is written as 1.
        yamlWrapper.set("CREATED", guild.getCreated().getEpochSecond());
        yamlWrapper.set("WAR_PROTECTION", guild.getWarProtection().getEpochSecond());
        yamlWrapper.set("VALIDITY", guild.getValidity().getEpochSecond());
        yamlWrapper.set("EXPLODE_DENY_BUILD", guild.getExplodeDenyBuild().getEpochSecond());
        yamlWrapper.set("PVP", guild.isPvp());
        yamlWrapper.set("SPVP", guild.isSPvp());
        yamlWrapper.set("TREASURE", StringUtil.inventoryToBase64(guild.getTreasure()));
        yamlWrapper.set("BAN_REASON", guild.getBanReason());

        // Dotted keys nest under a REGION section. The block-break level key is
        // EXPLODE_BLOCK_BREAK, not the SQL column name, so anything reading these files has to use
        // this key.
        yamlWrapper.set("REGION.WORLD", guild.getRegion().getWorld().getName());
        yamlWrapper.set("REGION.CENTER", LocationUtil.locationToString(guild.getRegion().getCenter()));
        yamlWrapper.set("REGION.HOME", LocationUtil.locationToString(guild.getRegion().getHome()));
        yamlWrapper.set("REGION.SIZE", guild.getRegion().getSize());
        yamlWrapper.set("REGION.ENLARGE", guild.getRegion().getEnlarge());
        yamlWrapper.set("REGION.EXPLODE_BLOCK_BREAK", guild.getRegion().getExplodeBlockBreakLevel());
        yamlWrapper.set("REGION.REGENERATION", StringUtil.destroyedBlocksToString(guild.getRegion().getBlocksToRegenerate()));

        yamlWrapper.set("MISSIONS_PROGRESS", StringUtil.guildMissionToString(guild.getActiveMissionsProgress()));

        // The flag is cleared only after save returns, so if writing the file throws, the guild
        // stays flagged and is retried on the next saveGuilds.
        yamlWrapper.save();
        guild.setChanges(false);
    }

    @Override
    public void save(User user) {
        YamlWrapper yamlWrapper = new YamlWrapper(new File(usersDir, user.getUniqueId().toString() + ".yml"));
        yamlWrapper.set("UUID", user.getUniqueId().toString());
        yamlWrapper.set("PLAYER_NAME", user.getPlayerName());

        yamlWrapper.set("POINTS", user.getPoints());
        yamlWrapper.set("DEATHS", user.getDeaths());
        yamlWrapper.set("KILLS", user.getKills());

        yamlWrapper.save();
        user.setChanges(false);
    }

    @Override
    public void delete(Guild guild) {
        // Removes the file at the same UUID-based path that save writes to. The guild itself stays
        // in the guild manager.
        File file = new File(guildsDir, guild.getUniqueId().toString() + ".yml");
        file.delete();
    }
}
