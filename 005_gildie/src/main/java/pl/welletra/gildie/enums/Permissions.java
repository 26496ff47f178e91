/*
 * Guild permission flags, each tied to a fixed string code from "0" to "14" in declaration order
 * and exposed through getItemInConfig.
 */
package pl.welletra.gildie.enums;

public enum Permissions {

    BLOCK_BREAK("0"),
    BLOCK_PLACE("1"),
    OBSIDIAN_PLACE("2"),
    OBSIDIAN_BREAK("3"),
    TNT_PLACE("4"),
    SPILLING_WATER("5"),
    SPILLING_LAVA("6"),
    TPA_COMMAND("7"),
    PVP_MANAGE("8"),
    ALLIANCE_COMMAND("9"),
    INVITE_COMMAND("10"),
    KICK_COMMAND("11"),
    REGENERATION_COMMAND("12"),
    MISSION_COMMAND("13"),
    TREASURE_COMMAND("14");

    /**
     * Each constant has its own code, so a new flag needs an unused one.
     */
    private final String itemInConfig;

    Permissions(String itemInConfig) {
        this.itemInConfig = itemInConfig;
    }


    public String getItemInConfig() {
        return itemInConfig;
    }
}
