/*
 * Describes one configured mission: its GUI item, mission type, display name and per-level
 * settings keyed by level number. It is built either through the fluent setters and addLevel after
 * the no-argument constructor, or read key by key from deserialized config data.
 * GuildMissionProgress finds it by type and then reads its levels by number.
 */
package pl.welletra.gildie.object;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import lombok.Getter;
import org.bukkit.inventory.ItemStack;

import pl.welletra.gildie.enums.MissionType;
import pl.welletra.schowek.lib.okaeri.configs.serdes.DeserializationData;

@Getter
public class GuildMission {

    private ItemStack itemInGui;
    private MissionType type;
    private String missionName;
    private Map<Integer, GuildMissionLevel> levels;

    public GuildMission(){
        this.levels = new ConcurrentHashMap<>();
    }

    public GuildMission(DeserializationData data){
        this.itemInGui = data.get("itemInGui", ItemStack.class);
        this.type = data.get("type", MissionType.class);
        this.missionName = data.get("missionName", String.class);
        this.levels = data.getAsMap("levels", Integer.class ,GuildMissionLevel.class);
    }

    public GuildMission setItemInGui(ItemStack itemInGui) {
        this.itemInGui = itemInGui;
        return this;
    }

    public GuildMission setType(MissionType type) {
        this.type = type;
        return this;
    }

    public GuildMission setMissionName(String missionName) {
        this.missionName = missionName;
        return this;
    }


    public GuildMission addLevel(int levelNumber, GuildMissionLevel level){
        this.levels.put(levelNumber, level);
        return this;
    }

    public GuildMissionLevel getLevel(int level) {
        return this.levels.get(level);
    }

    /**
     * Takes the first value in the map's iteration order, which need not be level 1; Optional.get
     * throws NoSuchElementException when no levels exist.
     */
    public GuildMissionLevel getFirstLevel() {
        return this.levels.values().stream().findFirst().get();
    }
}
