/*
 * Holds one mission level's settings, the progress amount that completes it and the money it pays,
 * filled through fluent setters or from deserialized config keys.
 */
package pl.welletra.gildie.object;

import lombok.Getter;
import pl.welletra.schowek.lib.okaeri.configs.serdes.DeserializationData;

@Getter
public class GuildMissionLevel {

    private int requiredAmountToCompleteLevel;
    private double giveMoney;

    public GuildMissionLevel(){
    }

    public GuildMissionLevel(DeserializationData data){
        this.requiredAmountToCompleteLevel = data.get("requiredAmountToCompleteLevel", Integer.class);
        this.giveMoney = data.get("giveMoney", Double.class);
    }

    /**
     * Each setter returns this, so a level can be built in one chained expression.
     */
    public GuildMissionLevel setRequiredAmountToCompleteLevel(int requiredAmountToCompleteLevel) {
        this.requiredAmountToCompleteLevel = requiredAmountToCompleteLevel;
        return this;
    }

    public GuildMissionLevel setGiveMoney(double giveMoney) {
        this.giveMoney = giveMoney;
        return this;
    }
}
