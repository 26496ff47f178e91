package me.frep.vulcan.spigot.check.impl.movement.jump;

import com.github.retrooper.packetevents.event.PacketEvent;
import com.github.retrooper.packetevents.protocol.player.ClientVersion;

import me.frep.vulcan.spigot.ExemptType;
import me.frep.vulcan.spigot.PlayerData;
import me.frep.vulcan.spigot.ServerUtil;
import me.frep.vulcan.spigot.check.AbstractCheck;
import me.frep.vulcan.spigot.check.api.CheckInfo;

import org.bukkit.event.Event;

/*
 * Checks for invalid jumping
 */
@CheckInfo(name = "Jump", type = 'B', complexType = "Height", description = "Invalid jump motion.")
public class JumpB extends AbstractCheck {
    private static final String[] debugLabels;

    public JumpB(final PlayerData data) {
        super(data);
    }

    @Override
    public void handlePacket(Object[] objects) {
        long key = (Long)objects[0];
        PacketEvent packetEvent = (PacketEvent)objects[1];
        long failKey = key ^ 0x324fdfd882feL;
        long packetKey = key ^ 0x604acbef7f9bL;
        long exemptKey = key ^ 0x2921a9cf7b54L;
        // The control flag and the sign of the key select which evaluation path runs.
        int flag = JumpC.controlFlag() ? 1 : 0;
        int gate = this.isPosition(new Object[]{packetKey, packetEvent}) ? 1 : 0;
        if (flag == 0) {
            if (gate == 0) return;
            gate = this.isBypassing(new Object[0]) ? 1 : 0;
        }
        if (key >= 0L) {
            if (flag != 0 || gate != 0) return;
            if (this.playerData.getState(new Object[0]).getJoinTicks(new Object[0]) < 30) return;
        } else if (gate < flag) {
            return;
        }
        double deltaY = this.playerData.getPositionProcessor(new Object[0]).getDeltaY(new Object[0]);
        int airTicks = this.playerData.getPositionProcessor(new Object[0]).getAirTicks(new Object[0]);
        int modern = this.playerData.getUser(new Object[0]).getClientVersion().isNewerThanOrEquals(ClientVersion.V_1_9) ? 1 : 0;
        int modernRecent;
        if (key >= 0L && flag == 0 && modern == 0) {
            modernRecent = 0;
        } else {
            if (key >= 0L && flag == 0) {
                modern = this.playerData.getPositionProcessor(new Object[0]).getTicksSinceUpdate(new Object[0]);
            }
            if (key > 0L && flag != 0) {
                modernRecent = modern;
            } else {
                int limit = key > 0L ? 40 : flag;
                modernRecent = modern >= limit ? 0 : 1;
            }
        }
        ExemptType[] exemptTypes = new ExemptType[]{ExemptType.JOINED, ExemptType.TELEPORT, ExemptType.RIPTIDE, ExemptType.VEHICLE, ExemptType.HONEY, ExemptType.GLIDING, ExemptType.LEVITATION, ExemptType.SLAB, ExemptType.FLIGHT, ExemptType.JUMP_BOOST_RAN_OUT, ExemptType.BOAT, ExemptType.BUBBLE_COLUMN, ExemptType.WALL, ExemptType.CREATIVE, ExemptType.SHULKER_BOX, ExemptType.ANVIL, ExemptType.SLIME, ExemptType.PISTON, ExemptType.TURTLE_EGG, ExemptType.DOOR, ExemptType.DEATH, ExemptType.ENDER_PEARL, ExemptType.PLACED_SLIME, ExemptType.CHORUS_FRUIT, ExemptType.MYTHIC_MOB, ExemptType.BLOCK_BREAK, ExemptType.FISHING_ROD, ExemptType.SLEEPING, ExemptType.SHULKER};
        int exempt = this.isExempt(new Object[]{exemptKey, exemptTypes}) ? 1 : 0;
        int check = ServerUtil.useTickCheck(new Object[0]) ? 1 : 0;
        if (flag == 0) {
            boolean compareBalance = true;
            if (check != 0) {
                check = this.playerData.getPositionProcessor(new Object[0]).getTotalTicks(new Object[0]);
                if (key < 0L) {
                    compareBalance = false;
                } else if (check < 250) {
                    return;
                }
            }
            if (compareBalance) {
                double balance = this.playerData.getState(new Object[0]).getBalance(new Object[0]);
                check = balance < 0.0 ? -1 : balance == 0.0 ? 0 : 1;
            }
        }
        int bound = flag;
        if (key > 0L) {
            if (bound == 0) {
                if (check < 0) return;
                check = this.playerData.getState(new Object[0]).getStableTicks(new Object[0]);
            }
            bound = 20;
        }
        if (check < bound) return;
        double expectedJump = this.playerData.getState(new Object[0]).getJumpMotion(new Object[0]);
        int value = this.playerData.getPositionProcessor(new Object[0]).isNearStep(new Object[0]) ? 1 : 0;
        if (key > 0L && flag == 0) {
            if (value != 0) {
                expectedJump += 0.1;
            }
            value = this.playerData.getPositionProcessor(new Object[0]).getTicksSinceBounce(new Object[0]);
        }
        if (key >= 0L && flag == 0) {
            if (value < 10) {
                expectedJump += 1.0;
            }
            value = this.playerData.getPositionProcessor(new Object[0]).isNearRaisedBlock(new Object[0]) ? 1 : 0;
        }
        if (key >= 0L && flag == 0) {
            if (value != 0) {
                expectedJump += 0.2;
            }
            value = this.playerData.getPositionProcessor(new Object[0]).isNearTallBlock(new Object[0]) ? 1 : 0;
        }
        if (key > 0L && flag == 0) {
            if (value != 0) {
                expectedJump += 0.2;
            }
            value = this.isExempt(new Object[]{exemptKey, new ExemptType[]{ExemptType.SEA_PICKLE}}) ? 1 : 0;
        }
        if (key >= 0L && flag == 0) {
            if (value != 0) {
                expectedJump += 0.20000000298023224;
            }
            value = this.playerData.getPositionProcessor(new Object[0]).isNearPartialBlock(new Object[0]) ? 1 : 0;
        }
        if (key > 0L && flag == 0) {
            if (value != 0) {
                expectedJump += 0.1;
            }
            value = this.playerData.getPositionProcessor(new Object[0]).isNearThinBlock(new Object[0]) ? 1 : 0;
        }
        if (key >= 0L && flag == 0) {
            if (value != 0) {
                expectedJump += 0.20000000298023224;
            }
            value = this.playerData.getPositionProcessor(new Object[0]).isNearLowBlock(new Object[0]) ? 1 : 0;
        }
        if (key > 0L && flag == 0) {
            if (value != 0) {
                expectedJump += 0.10000000149011612;
            }
            value = this.playerData.getPositionProcessor(new Object[0]).isNearHighBlock(new Object[0]) ? 1 : 0;
        }
        if (key >= 0L && flag == 0) {
            if (value != 0) {
                expectedJump += 0.25;
            }
            value = this.playerData.getPositionProcessor(new Object[0]).isNearEdgeBlock(new Object[0]) ? 1 : 0;
        }
        if (key > 0L && flag == 0) {
            if (value != 0) {
                expectedJump += 0.1;
            }
            value = this.playerData.getPositionProcessor(new Object[0]).isNearFlatBlock(new Object[0]) ? 1 : 0;
        }
        if (key > 0L && flag == 0) {
            if (value != 0) {
                expectedJump += 0.1;
            }
            value = this.playerData.getPositionProcessor(new Object[0]).isNearOpenBlock(new Object[0]) ? 1 : 0;
        }
        if (key >= 0L && flag == 0) {
            if (value != 0) {
                expectedJump += 0.1;
            }
            value = this.isExempt(new Object[]{exemptKey, new ExemptType[]{ExemptType.SKULL}}) ? 1 : 0;
        }
        if (key > 0L && flag == 0) {
            if (value != 0) {
                expectedJump += 0.1;
            }
            value = this.playerData.getPositionProcessor(new Object[0]).isNearBouncyBlock(new Object[0]) ? 1 : 0;
        }
        if (key > 0L && flag == 0) {
            if (value != 0) {
                expectedJump += 0.5;
            }
            value = this.playerData.getState(new Object[0]).getTicksSinceDamage(new Object[0]);
        }
        if (key >= 0L && flag == 0) {
            if (value < 20) {
                expectedJump += 0.15000000596046448;
            }
            value = this.playerData.getState(new Object[0]).hasBoost(new Object[0]) ? 1 : 0;
        }
        if (flag == 0) {
            if (value != 0) {
                value = this.playerData.getState(new Object[0]).getBoostAmplifier(new Object[0]);
                if (key > 0L) {
                    if (value > 0) {
                        expectedJump += this.playerData.getState(new Object[0]).getBoostAmplifier(new Object[0]) * 0.125F;
                    }
                    value = this.playerData.getState(new Object[0]).hasSecondBoost(new Object[0]) ? 1 : 0;
                }
            } else {
                value = this.playerData.getState(new Object[0]).hasSecondBoost(new Object[0]) ? 1 : 0;
            }
        }
        int minimum = 5;
        if (flag == 0) {
            if (value != 0) {
                value = this.playerData.getState(new Object[0]).getSecondBoostAmplifier(new Object[0]);
                if (key >= 0L) {
                    if (value > 0) {
                        expectedJump += this.playerData.getState(new Object[0]).getSecondBoostAmplifier(new Object[0]) * 0.125F;
                    }
                    value = this.playerData.getPositionProcessor(new Object[0]).getTicksSinceStep(new Object[0]);
                } else {
                    minimum = flag;
                }
            } else {
                value = this.playerData.getPositionProcessor(new Object[0]).getTicksSinceStep(new Object[0]);
            }
        }
        if (flag == 0) {
            if (value < minimum) {
                expectedJump += 0.125;
            }
            value = this.playerData.getState(new Object[0]).getTicksSinceBoost(new Object[0]);
            minimum = key >= 0L ? 20 : flag;
        }
        if (value < minimum) {
            expectedJump += Math.max(this.playerData.getState(new Object[0]).getJumpMotion(new Object[0]), this.playerData.getState(new Object[0]).getLastJumpMotion(new Object[0]));
        }
        value = this.playerData.getVelocityProcessor(new Object[0]).isTakingVelocity(new Object[0]) ? 1 : 0;
        int velocityTicks = this.playerData.getVelocityProcessor(new Object[0]).getVelocityTicks(new Object[0]);
        int explosionActive = this.playerData.getVelocityProcessor(new Object[0]).isTakingExplosion(new Object[0]) ? 1 : 0;
        int explosionTicks = this.playerData.getVelocityProcessor(new Object[0]).getExplosionTicks(new Object[0]);
        if (key > 0L && flag == 0) {
            if (value != 0) {
                expectedJump += 0.1 + Math.abs(this.playerData.getVelocityProcessor(new Object[0]).getVelocityY(new Object[0]));
            } else if (velocityTicks < 40 && !this.playerData.getPositionProcessor(new Object[0]).isOnGround(new Object[0])) {
                expectedJump += Math.abs(this.playerData.getVelocityProcessor(new Object[0]).getLastVelocityY(new Object[0])) * Math.pow(0.9800000190734863, velocityTicks);
            }
            value = explosionActive;
        } else if (flag == 0 || key < 0L) {
            int limit = key >= 0L ? 40 : flag;
            value = value >= limit ? explosionActive : (this.playerData.getPositionProcessor(new Object[0]).isOnGround(new Object[0]) ? 1 : 0);
        }
        if (key > 0L && flag == 0) {
            if (value != 0) {
                expectedJump += 0.1 + Math.abs(this.playerData.getVelocityProcessor(new Object[0]).getExplosionY(new Object[0]));
            } else if (explosionTicks < 40 && !this.playerData.getPositionProcessor(new Object[0]).isOnGround(new Object[0])) {
                expectedJump += Math.abs(this.playerData.getVelocityProcessor(new Object[0]).getExplosionY(new Object[0])) * Math.pow(0.9800000190734863, explosionTicks);
            }
            value = this.playerData.getPositionProcessor(new Object[0]).isUnderBlock(new Object[0]) ? 1 : 0;
        } else if (flag == 0 || key < 0L) {
            int limit = key >= 0L ? 40 : flag;
            value = value >= limit ? (this.playerData.getPositionProcessor(new Object[0]).isUnderBlock(new Object[0]) ? 1 : 0) : (this.playerData.getPositionProcessor(new Object[0]).isOnGround(new Object[0]) ? 1 : 0);
        }
        if (key >= 0L && flag == 0) {
            if (value != 0) {
                expectedJump += 0.1;
            }
            value = expectedJump < 0.4 ? -1 : expectedJump == 0.4 ? 0 : 1;
        }
        if (key > 0L && flag == 0) {
            if (value < 0) {
                expectedJump = 0.41999998688697815;
            }
            value = airTicks;
        }
        decay: {
            if (key >= 0L && flag == 0) {
                if (value <= 0) break decay;
                value = deltaY > expectedJump ? 1 : deltaY == expectedJump ? 0 : -1;
            }
            if (key > 0L && flag == 0) {
                if (value <= 0) break decay;
                value = exempt;
            }
            report: {
                if (key >= 0L && flag == 0) {
                    if (value != 0) break decay;
                    value = modernRecent;
                }
                if (flag == 0) {
                    if (value != 0) break decay;
                    if (key <= 0L) break report;
                    double buffer = this.increaseBuffer(new Object[0]);
                    double maximum = this.maxBuffer;
                    value = buffer > maximum ? 1 : buffer == maximum ? 0 : -1;
                }
                if (key > 0L) {
                    if (value <= 0) {
                        double excess = deltaY - expectedJump;
                        value = excess > 1.0 ? 1 : excess == 1.0 ? 0 : -1;
                        if (value <= 0) return;
                    }
                } else if (value <= 0) {
                    return;
                }
            }
            String string = debugLabels[1] + deltaY + debugLabels[3] + expectedJump + debugLabels[0] + this.playerData.getState(new Object[0]).getBoostInfo(new Object[0]) + debugLabels[2] + this.playerData.getVelocityProcessor(new Object[0]).getExplosionY(new Object[0]);
            this.fail(new Object[]{string, failKey});
            if (key <= 0L || flag == 0) return;
        }
        this.decreaseBuffer(new Object[0]);
    }

    @Override
    public void handleEvent(Object[] object) {
        long key = (Long)object[0];
        Event event = (Event)object[1];
    }

    // Decodes the debug labels.
    static {
        String[] decoded = new String[4];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        char chunkLength = '\u0004';
        int position = -1;
        decode: while (packedLength > 0) {
            int seed = 95;
            position++;
            String chunk = packed.substring(position, position + chunkLength);
            int stage = -1;
            while (true) {
                int currentStage = stage;
                char[] chars = chunk.toCharArray();
                int charCount = chars.length;
                int charIndex = 0;
                int chunkSeed = seed;
                int decrypted = charCount <= 1 ? 0 : 1;
                while (true) {
                    if (decrypted != 0) {
                        if (charCount <= charIndex) {
                            String label = new String(chars).intern();
                            switch (currentStage) {
                                case 0:
                                    decoded[count++] = label;
                                    if ((position += chunkLength) < packedLength) {
                                        chunkLength = packed.charAt(position);
                                        break;
                                    }
                                    break decode;
                                default:
                                    decoded[count++] = label;
                                    if ((position += chunkLength) < packedLength) {
                                        chunkLength = packed.charAt(position);
                                        continue decode;
                                    }
                                    packed = "";
                                    packedLength = "".length();
                                    chunkLength = '\u0004';
                                    position = -1;
                                    break;
                            }
                            seed = 118;
                            position++;
                            chunk = packed.substring(position, position + chunkLength);
                            stage = 0;
                            break;
                        }
                        decrypted = 0;
                        continue;
                    }
                    int keyIndex = charIndex;
                    while (true) {
                        char original = chars[keyIndex];
                        int mask;
                        switch (charIndex % 7) {
                            case 0: {
                                mask = 52;
                                break;
                            }
                            case 1: {
                                mask = 23;
                                break;
                            }
                            case 2: {
                                mask = 10;
                                break;
                            }
                            case 3: {
                                mask = 6;
                                break;
                            }
                            case 4: {
                                mask = 74;
                                break;
                            }
                            case 5: {
                                mask = 102;
                                break;
                            }
                            default: {
                                mask = 74;
                                break;
                            }
                        }
                        chars[keyIndex] = (char)(original ^ (chunkSeed ^ mask));
                        charIndex++;
                        if (chunkSeed != 0) {
                            decrypted = 1;
                            break;
                        }
                        keyIndex = chunkSeed;
                    }
                }
            }
        }
        debugLabels = decoded;
    }
}
