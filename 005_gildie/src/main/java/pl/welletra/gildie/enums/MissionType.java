/*
 * Eight mission kinds; reordering the constants changes their ordinals.
 */
package pl.welletra.gildie.enums;

public enum MissionType {
    BLOCK_BREAK,
    BLOCK_PLACE,
    KILL_PLAYERS,
    KILL_MOBS,
    DISTANCE,
    WIN_WARS,
    ALLIANCES,
    SIZE
}
