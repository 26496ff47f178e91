package me.frep.vulcan.spigot;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import host.Host;

/**
 * Each family of checks flags what it describes and stays quiet on clean play of the same kind, through the host.
 */
class ChecksTest {
    /**
     * Ala's packets: a swing, an attack on entity 0, and one standing movement at y=4.
     */
    private static final String SWING = "packet Ala animation";
    private static final String ATTACK = "packet Ala interact_entity entity=0 action=ATTACK";
    private static final String STAND = "packet Ala player_position x=0.5 y=4 z=0.5";

    @TempDir
    Path root;
    Host host;

    @AfterEach
    void stop() {
        host.stop();
    }

    /**
     * A new server where Ala plays and Admin, an operator, sees the alerts; runs the lines (strings or lists of them).
     */
    private String start(Object... lines) {
        // Every start gets a fresh server, so buffers and state from an earlier check never carry
        // into the next one.
        if (host != null) {
            host.stop();
        }
        host = new Host(root, null, List.of(Path.of("target/classes")));
        // Admin joins and is made operator before the test lines run, so every alert they cause is
        // printed.
        return host.run("join Ala", "join Admin", "op Admin") + run(lines);
    }

    private String run(Object... lines) {
        // Flattens one level of nesting, the same way start() does.
        return host.run(times(1, lines).toArray(new String[0]));
    }

    /**
     * The lines (strings or lists of them) that many times over.
     */
    private static List<String> times(int count, Object... lines) {
        List<String> all = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            for (Object line : lines) {
                // Only one level of nesting is flattened: every element of a collection must
                // already be a String, or the cast throws. Results of times() are flat, so they
                // can be nested in further calls.
                if (line instanceof Collection) {
                    ((Collection<?>) line).forEach(each -> all.add((String) each));
                } else {
                    all.add((String) line);
                }
            }
        }
        return all;
    }

    private static String at(double x, double y, double z, boolean ground) {
        return "packet Ala player_position x=" + x + " y=" + y + " z=" + z + " ground=" + ground;
    }

    /**
     * The alerts about Ala's failing that check, e.g. "Step (A)", as the console printed them.
     */
    private static long alerts(String out, String check) {
        // Only console copies are counted, so the copy Admin receives is not counted twice. The
        // trailing space keeps "Step (A)" from also matching a longer check name with the same
        // start.
        return out.lines().filter(line -> line.startsWith("[console]") && line.contains("&fAla &7failed &f" + check + " "))
                .count();
    }

    /**
     * In a new server the check stays quiet through the clean lines, then flags on the cheating ones.
     */
    private void quietThenFlags(String check, List<String> clean, List<String> cheat) {
        // The clean lines run on a new server and the cheating lines continue on that same server,
        // so the cheat starts from the state the clean play left.
        String out = start(clean);
        assertEquals(0, alerts(out, check), check + " on clean play:\n" + out);
        out = run(cheat);
        assertTrue(alerts(out, check) > 0, check + " on its input:\n" + out);
    }

    /**
     * Fifty swings of a steady human: 60 to 210 ms apart, spread, with no pause.
     */
    private static List<String> humanClicks() {
        List<String> lines = new ArrayList<>();
        for (int i = 0; i < 50; i++) {
            // % binds before +, so the delay is 60 + (i * 67 mod 151), which lies between 60 and
            // 210. For example, i=1 gives 127, i=2 gives 194 and i=3 gives 60 + 50 = 110.
            Collections.addAll(lines, "wait " + (60 + i * 67 % 151), SWING);
        }
        return lines;
    }

    /**
     * Windows of 50 swings (the first swing has no delay to count): a burst with no delay flags the variance, distinct
     * values, kurtosis and average difference checks once their buffers pass 2, with windows to spare for pauses of a
     * busy machine; then a window of a human's clicks flags none of them.
     */
    @Test
    void clickingWithNoSpreadIsAnAutoClicker() {
        List<String> checks = List.of("Auto Clicker (E)", "Auto Clicker (F)", "Auto Clicker (I)", "Auto Clicker (K)");
        // 301 swings give 300 delays, which is six windows of 50.
        String out = start(times(301, SWING));
        checks.forEach(check -> assertTrue(alerts(out, check) > 0, check + "\n" + out));
        String then = run(humanClicks());
        checks.forEach(check -> assertEquals(0, alerts(then, check), check + "\n" + then));
    }

    /**
     * Windows of 50 swings, each starting with a swing right after the last, since the work at the end of a window
     * delays the next swing; five windows leave two to spare for pauses of a busy machine.
     */
    @Test
    void autoClickerDFlagsDelaysWithALongTailOfShortOnes() {
        // One lone swing, then 5 × 10 × 5 swings. That is 251 swings and 250 delays, five windows
        // of 50, each mostly 25 ms apart.
        String out = start(SWING, times(5, times(10, SWING, times(4, "wait 25", SWING))));
        assertTrue(alerts(out, "Auto Clicker (D)") > 0, out);
        // 10 × 5 swings make one window of 50, with only one 25 ms wait in each group of five.
        assertEquals(0, alerts(run(times(10, SWING, times(3, SWING), "wait 25", SWING)), "Auto Clicker (D)"));
    }

    /**
     * Windows of ten swings: the burst fills the buffer past 2 and flags; a window of a human's clicks does not.
     */
    @Test
    void autoClickerJFlagsTenSwingsWithinFiftyMilliseconds() {
        // 81 swings give 80 delays, which is eight windows of ten.
        String out = start(times(81, SWING));
        assertTrue(alerts(out, "Auto Clicker (J)") > 0, out);
        // Ten swings, half of them 60 ms after the previous one.
        assertEquals(0, alerts(run(times(5, SWING, "wait 60", SWING)), "Auto Clicker (J)"));
    }

    /**
     * Knockback taken moves the player as far as it pushes; ignored three times, it flags both directions.
     */
    @Test
    void ignoredKnockbackIsVelocityBAndC() {
        List<String> taken = new ArrayList<>();
        // x is 0.9, 1.3 and 1.7: three knockbacks, each followed by a move of 0.4 along x and 0.42
        // up, then a landing.
        for (double x = 0.9; x < 2; x += 0.4) {
            Collections.addAll(taken, "velocity Ala 0.4 0.42 0", at(x, 4.42, 0.5, false), at(x, 4, 0.5, true));
        }
        String out = start(taken);
        assertEquals(0, alerts(out, "Velocity (B)") + alerts(out, "Velocity (C)"), out);
        // Standing still at x=1.7 ignores the knockback. Three in a row must give exactly one
        // alert from each check.
        out = run(times(3, "velocity Ala 0.4 0.42 0", at(1.7, 4, 0.5, true)));
        assertEquals(1, alerts(out, "Velocity (B)"), out);
        assertEquals(1, alerts(out, "Velocity (C)"), out);
    }

    /**
     * Kill Aura (J): 30 fast attacks that each come the same number of ticks after the last fill its buffer by one.
     */
    @Test
    void attacksAlwaysTwoTicksApartAreKillAuraJ() {
        // Even: every attack comes two movement packets after the previous one. Uneven: the gap
        // cycles 1, 2, 3 via i % 3.
        List<String> even = times(67, STAND, STAND, SWING, ATTACK);
        List<String> uneven = new ArrayList<>();
        for (int i = 0; i < 30; i++) {
            uneven.addAll(times(1 + i % 3, STAND));
            Collections.addAll(uneven, SWING, ATTACK);
        }
        String out = start(even, uneven);
        assertEquals(0, alerts(out, "Kill Aura (J)"), out);
        // Thirty more even attacks must flag exactly once on top of the clean run.
        assertEquals(1, alerts(run(times(30, STAND, STAND, SWING, ATTACK)), "Kill Aura (J)"));
    }

    /**
     * Kill Aura (K): ten attacks whose delays are all within 50 ms of each other fill its buffer by one.
     */
    @Test
    void attacksWithEvenDelaysAreKillAuraK() {
        // 81 attacks give 80 delays, which is eight windows of ten.
        String out = start("wait 10", STAND, times(81, ATTACK));
        assertTrue(alerts(out, "Kill Aura (K)") > 0, out);
        assertEquals(0, alerts(run(times(5, ATTACK, "wait 60", ATTACK)), "Kill Aura (K)"));
    }

    @Test
    void eachMovementCheckFlagsWhatNoClientCanDo() {
        List<String> standing = times(31, STAND);
        List<String> jump = new ArrayList<>(standing);
        double y = 4;
        // A vanilla jump: motion starts at 0.42 and each tick becomes (motion - 0.08) * 0.98F,
        // until the next step would land at or below y=4. For example, 0.42 gives 0.3332, so y
        // goes 4.42, then 4.7532.
        for (double motion = 0.42; y + motion > 4; motion = (motion - 0.08) * 0.98F) {
            y += motion;
            jump.add(at(0.5, y, 0.5, false));
        }
        jump.add(STAND);
        // A jump to 1.5 blocks up, each followed by 21 standing lines. It runs thrice because the
        // check waits 20 ticks after any lag.
        quietThenFlags("Jump (B)", jump, times(3, at(0.5, 5.5, 0.5, false), times(21, STAND)));
        List<String> hover = new ArrayList<>();
        // Hovering: y stays at 5, off the ground, while z moves 0.2 per packet.
        for (double z = 0.7; z < 3; z += 0.2) {
            hover.add(at(0.5, 5, z, false));
        }
        quietThenFlags("Flight (A)", jump, hover);
        // Half-block steps pass; a step of a block and a half flags.
        quietThenFlags("Step (A)", times(20, STAND, at(0.5, 4.5, 0.5, true)), List.of(at(0.5, 5.5, 0.5, true)));
        List<String> platform = new ArrayList<>(List.of("block 0 9 0 STONE", "tp Ala 0.5 10 0.5"));
        platform.addAll(times(30, at(0.5, 10, 0.5, true)));
        // The fall follows gravity. 10 - 9.9216 = 0.0784, which is 0.08 × 0.98, and each later
        // drop grows the same way.
        platform.addAll(List.of(at(0.5, 10, 1.2, true), at(0.5, 9.9216, 1.4, false), at(0.5, 9.7647, 1.6, false),
                at(0.5, 9.5298, 1.8, false), at(0.5, 9.2224, 2, false), at(0.5, 4, 2, true), "tp Ala 0.5 10 0.5"));
        platform.addAll(times(25, at(0.5, 10, 0.5, true)));
        // From the platform straight to y=6 in one packet.
        quietThenFlags("VClip (A)", platform, List.of(at(0.5, 6, 0.5, false)));
        List<String> forward = new ArrayList<>(times(20, STAND));
        forward.add("packet Ala entity_action action=START_SPRINTING");
        List<String> backward = new ArrayList<>();
        // Forward sprint: z grows 0.28 per packet with yaw near 0. Backward: yaw near 180 while z
        // keeps growing from 3.6, where the forward run ended (0.5 + 11 × 0.28 ≈ 3.58).
        for (int i = 1; i < 12; i++) {
            forward.add("packet Ala player_position_and_rotation x=0.5 y=4 z=" + (0.5 + i * 0.28) + " yaw=" + i + " pitch=0");
            backward.add("packet Ala player_position_and_rotation x=0.5 y=4 z=" + (3.6 + i * 0.28) + " yaw=" + (180 + i)
                    + " pitch=0");
        }
        quietThenFlags("Sprint (A)", forward, backward);
        List<String> far = new ArrayList<>();
        List<String> high = new ArrayList<>();
        // Far: 5 blocks along z per packet. High: 101 blocks up per packet.
        for (int i = 1; i < 4; i++) {
            far.add(at(0.5, 4, 3.6 + i * 5, true));
            high.add(at(0.5, 4 + i * 101, 3.6, false));
        }
        quietThenFlags("Invalid (E)", forward, far);
        quietThenFlags("Invalid (F)", forward, high);
    }

    /**
     * Flight (A) lets a player in creative, who may fly, hover; back in survival, the same hovering flags.
     */
    @Test
    void onlyAPlayerWhoMayFlyHoversWithoutFlightA() {
        List<String> hover = new ArrayList<>();
        // About 22 hovering moves. The first 11 are made in creative with flying allowed, the rest
        // in survival.
        for (double z = 0.7; z < 5; z += 0.2) {
            hover.add(at(0.5, 5, z, false));
        }
        quietThenFlags("Flight (A)", times(1, times(31, STAND), "gamemode Ala CREATIVE",
                "packet Ala player_abilities flying=true allowed=true", hover.subList(0, 11)),
                times(1, "gamemode Ala SURVIVAL", hover.subList(11, hover.size())));
    }

    /**
     * Timer (A): the player's movement packets, averaged over 50, come faster than one a tick (50 ms).
     */
    @Test
    void movementPacketsFasterThanTheServerTicksAreTimerA() {
        // 55 packets 50 ms apart are clean; 20 packets 30 ms apart come faster than one a tick.
        quietThenFlags("Timer (A)", times(1, times(20, STAND), times(55, "wait 50", STAND)), times(20, "wait 30", STAND));
    }

    @Test
    void eachBadPacketsCheckFlagsAPacketNoClientSends() {
        quietThenFlags("Bad Packets (5)", List.of("packet Ala player_block_placement face=1 cursor=0.5,1,0"),
                List.of("packet Ala player_block_placement face=1 cursor=0.5,1.5,0"));
        String dig = "packet Ala player_digging action=START_DIGGING";
        // Three digs after each flying packet pass; six digs in a row flag.
        quietThenFlags("Bad Packets (6)", times(3, "packet Ala player_flying", dig, dig, dig), times(6, dig));
        quietThenFlags("Bad Packets (A)", List.of("packet Ala player_abilities flying=false allowed=false"),
                times(3, "packet Ala player_abilities flying=true allowed=true"));
        String elytra = "packet Ala entity_action action=START_FLYING_WITH_ELYTRA";
        quietThenFlags("Bad Packets (D)", List.of(elytra), List.of("packet Ala entity_action action=OPEN_HORSE_INVENTORY", elytra));
        String out = start("packet Ala interact_entity entity=0 action=INTERACT");
        // Interacting with entity 0 passes; interacting with Ala's own entity id must give exactly
        // one alert.
        out += run("packet Ala interact_entity entity=" + host.getServer().player("Ala").getEntityId() + " action=INTERACT");
        assertEquals(1, alerts(out, "Bad Packets (E)"), out);
        quietThenFlags("Bad Packets (F)", List.of("packet Ala steer_vehicle forward=0.98 sideways=-0.98"),
                List.of("packet Ala steer_vehicle forward=0 sideways=1.5"));
        quietThenFlags("Bad Packets (H)", List.of("wait 10", STAND, SWING, ATTACK), List.of("wait 10", STAND, ATTACK));
        quietThenFlags("Bad Packets (I)", List.of("wait 10", STAND, SWING, ATTACK),
                List.of("packet Ala entity_action action=START_SNEAKING", SWING, ATTACK));
        quietThenFlags("Bad Packets (J)", List.of("packet Ala player_block_placement face=255",
                "packet Ala player_digging action=RELEASE_USE_ITEM", "packet Ala held_item_change slot=1"),
                List.of("packet Ala player_block_placement face=255", "packet Ala held_item_change slot=2"));
    }

    /**
     * Bad Packets (9) checks only clients from 1.21.2 on, which swing after they attack, before their next tick.
     */
    @Test
    void anAttackWithNoSwingBeforeTheNextTickIsBadPackets9() {
        String attack = "packet Bob interact_entity entity=0 action=ATTACK";
        // Bob, on 1.21.2, attacks and swings before his tick, which passes. Ala's later attack is
        // not checked by this rule.
        String out = start("join Bob 1.21.2", attack, "packet Bob animation", "packet Bob player_flying", ATTACK, STAND);
        assertFalse(out.contains("Bad Packets (9)"), out);
        out = run(attack, "packet Bob player_flying");
        // alerts() only matches Ala, so Bob's alert is matched by its full text.
        assertTrue(out.contains("[console] &8[&cAntiCheat&8] &fBob &7failed &fBad Packets (9)"), out);
    }

    @Test
    void eachScaffoldCheckFlagsBlocksPlacedAsNoPlayerCan() {
        quietThenFlags("Scaffold (A)", List.of("give Ala STONE", "interact Ala RIGHT_CLICK_BLOCK 0 3 0 UP",
                "interact Ala RIGHT_CLICK_BLOCK 1 3 0 DOWN"), List.of("interact Ala RIGHT_CLICK_BLOCK 0 3 0 DOWN"));
        quietThenFlags("Scaffold (B)", List.of(STAND, "place Ala 1 4 0 STONE", "place Ala 1 5 0 STONE", "place Ala 1 6 0 STONE"),
                times(5, "place Ala 2 4 0 STONE 2 4 0"));
        List<String> lookDown = List.of("packet Ala player_rotation yaw=0 pitch=85", "place Ala 0 3 0 STONE",
                "place Ala 0 3 0 STONE", "place Ala 0 3 0 STONE");
        quietThenFlags("Scaffold (F)", lookDown, times(3, "packet Ala entity_action action=START_SNEAKING",
                "place Ala 0 3 0 STONE", "packet Ala entity_action action=STOP_SNEAKING", "place Ala 0 3 0 STONE"));
    }

    /**
     * Improbable (B): more than 40 movement violations (here steps a block high) make one alert of their own.
     */
    @Test
    void violationsPilingUpInACategoryAreImprobable() {
        // 40 one-block steps, each undone by standing, stay at the limit. The 41st makes the
        // alert.
        List<String> steps = times(40, at(0.5, 5, 0.5, true), STAND);
        quietThenFlags("Improbable (B)", times(1, times(20, STAND), steps), List.of(at(0.5, 5, 0.5, true)));
    }

    /**
     * Jump (B) lets be a player in creative, in a vehicle (their client steers it) or just teleported. It checks a jump
     * only 20 ticks after a lag (a gap of a quarter second, which a busy machine may make), so the last one comes thrice.
     */
    @Test
    void anExemptPlayerIsNotFlagged() {
        String jump = at(0.5, 5.5, 0.5, false);
        // The jump is made in creative, then while steering a vehicle, then right after a
        // teleport, and must be exempt each time.
        String out = start(times(31, STAND), "gamemode Ala CREATIVE", jump, STAND, "gamemode Ala SURVIVAL",
                "packet Ala steer_vehicle forward=0.5 sideways=0", jump, STAND, times(20, STAND), "tp Ala 0.5 4 0.5", STAND,
                jump, STAND);
        assertEquals(0, alerts(out, "Jump (B)"), out);
        // Each of the three rounds waits out the 20 ticks after a lag before the jump.
        assertTrue(alerts(run(times(3, times(21, STAND), jump)), "Jump (B)") > 0);
    }
}
