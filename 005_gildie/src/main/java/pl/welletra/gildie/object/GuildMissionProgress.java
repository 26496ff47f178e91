/*
 * Tracks a guild's progress on one mission type: its current level and the amount gathered toward
 * it. Each read of a requirement, reward or name looks up the configured GuildMission by type
 * through the plugin's mission configuration, and falls back to a default when no mission or level
 * matches. Every mutator sets the changes flag, which Guild.isChanges reads and
 * Guild.setChanges(false) clears.
 */
package pl.welletra.gildie.object;

import lombok.Getter;
import lombok.Setter;
import pl.welletra.gildie.AfteroweGildie;
import pl.welletra.gildie.enums.MissionType;

public class GuildMissionProgress {

    @Getter
    private final MissionType missionType;

    @Getter
    private int missionLevel;

    @Getter
    private int amount;

    @Getter
    @Setter
    private boolean changes;

    public GuildMissionProgress(MissionType missionType,int missionLevel, int amount){
        this.missionType = missionType;
        this.missionLevel = missionLevel;
        this.amount = amount;
        this.changes = true;
    }

    /**
     * Falls back to "?" when no configured mission has this type.
     */
    public String getMissionName(){
        GuildMission guildMission = AfteroweGildie.getPlugin().getMissionConfiguration().missions.values()
                .stream().filter(mission -> mission.getType() == this.missionType)
                .findFirst().orElse(null);

        if(guildMission != null) return guildMission.getMissionName();

        return "?";
    }

    public void addMissionLevel() {
        this.missionLevel++;
        this.changes = true;
    }

    public void setAmount(int amount){
        this.amount = amount;
        this.changes = true;
    }

    /**
     * Compares the amount with the current level's requirement, e.g. level 2 needing 50 is
     * complete at amount 50; an unknown mission or level gives false.
     */
    public boolean isCompleteLevel(){
        GuildMission guildMission = AfteroweGildie.getPlugin().getMissionConfiguration().missions.values()
                .stream().filter(mission -> mission.getType() == this.missionType)
                .findFirst().orElse(null);

        if(guildMission != null){
            GuildMissionLevel guildMissionLevel = guildMission.getLevel(missionLevel);
            if(guildMissionLevel != null){
                return this.amount >= guildMissionLevel.getRequiredAmountToCompleteLevel();
            }
        }
        return false;
    }

    /**
     * Reads the level below the current one, so after addMissionLevel it returns the reward of the
     * level just finished, e.g. level 1 done and raised to 2 pays level 1's money; at level 1 it
     * looks up level 0 and gives 0 unless such a level is configured.
     */
    public double getCompleteLevelMoney(){
        GuildMission guildMission = AfteroweGildie.getPlugin().getMissionConfiguration().missions.values()
                .stream().filter(mission -> mission.getType() == this.missionType)
                .findFirst().orElse(null);

        if(guildMission != null){
            GuildMissionLevel previousGuildMissionLevel = guildMission.getLevel(missionLevel -1);
            if(previousGuildMissionLevel != null){
                return previousGuildMissionLevel.getGiveMoney();
            }
        }
        return 0D;
    }

    /**
     * Gives 0 when the mission or its current level is unknown.
     */
    public int getRequiredAmountToCompleteLevel() {
        GuildMission guildMission = AfteroweGildie.getPlugin().getMissionConfiguration().missions.values()
                .stream().filter(mission -> mission.getType() == this.missionType)
                .findFirst().orElse(null);

        if (guildMission != null) {
            GuildMissionLevel guildMissionLevel = guildMission.getLevel(missionLevel);
            if (guildMissionLevel != null) {
                return guildMissionLevel.getRequiredAmountToCompleteLevel();
            }
        }
        return 0;
    }

    public void addAmount() {
        this.amount++;
        this.changes = true;
    }

    /**
     * Returns to level 1 with amount 0 and marks the progress for saving.
     */
    public void resetProgress() {
        this.missionLevel = 1;
        this.amount = 0;
        this.changes = true;
    }
}
