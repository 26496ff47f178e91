/*
 * Runs the plugin on a test host that replays scripted lines (joins, permissions, client packets)
 * and returns the text sent to the console and to players. Most tests go through run, which first
 * has Ala and Admin join and makes Admin an operator. They then check alert lines for Bad Packets
 * checks B, C and G, check that normal play raises none, and check who gets to see alerts.
 */
package me.frep.vulcan.spigot;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import host.Host;

class AntiCheatTest {
    /**
     * JUnit gives each test a fresh temporary directory for the host.
     */
    @TempDir
    Path root;
    Host host;

    @AfterEach
    void stop() {
        // Each test's host is stopped after the test, which requires every test to have set host.
        host.stop();
    }

    /**
     * Every call builds a new host with the compiled plugin classes and runs the prefix lines
     * before the test's own.
     */
    private String run(String... lines) {
        host = new Host(root, null, List.of(Path.of("target/classes")));
        List<String> all = new ArrayList<>(List.of("join Ala", "join Admin", "op Admin"));
        all.addAll(List.of(lines));
        return host.run(all.toArray(new String[0]));
    }

    private static String[] repeat(int times, String line) {
        return Collections.nCopies(times, line).toArray(new String[0]);
    }

    @Test
    void thePluginEnablesAndPlayersJoinAndLeaveQuietly() {
        // The host is built here without run, so the plugin can be checked as enabled before
        // anyone joins; the output of a plain join, flying packet, quit and rejoin must be empty.
        host = new Host(root, null, List.of(Path.of("target/classes")));
        assertTrue(host.getServer().getPluginManager().isPluginEnabled("AntiCheat"));
        assertEquals("", host.run("join Ala", "packet Ala player_flying", "quit Ala", "join Ala"));
    }

    @Test
    void aPitchPastNinetyDegreesIsBadPacketsC() {
        // Pitches of exactly 90 and -90 raise nothing, while 95 is past the limit and is reported
        // with its value.
        String out = run("packet Ala player_rotation yaw=0 pitch=90", "packet Ala player_position_and_rotation x=0.5 y=4 z=0.5 pitch=-90");
        assertFalse(out.contains("Bad Packets (C)"), out);
        out = host.run("packet Ala player_rotation yaw=0 pitch=95");
        assertTrue(out.contains("[to Admin] &8[&cAntiCheat&8] &fAla &7failed &fBad Packets (C) &7[Pitch] &8x1 &795.0"), out);
    }

    @Test
    void moreThanTwentyFlyingPacketsWithoutPositionAreBadPacketsB() {
        // Twenty packets without a position, then a position that resets the count, then twenty
        // rotation-only packets, raise nothing; one more flying packet makes 21 in a row and is
        // reported with that count.
        String out = run(repeat(20, "packet Ala player_flying"));
        out += host.run("packet Ala player_position x=0.5 y=4 z=0.5");
        out += host.run(repeat(20, "packet Ala player_rotation yaw=5 pitch=5"));
        assertFalse(out.contains("Bad Packets (B)"), out);
        out = host.run("packet Ala player_flying");
        assertTrue(out.contains("[to Admin] &8[&cAntiCheat&8] &fAla &7failed &fBad Packets (B) &7[Sequence] &8x1 &721"), out);
    }

    @Test
    void theSameHotbarSlotTwiceIsBadPacketsG() {
        // Slot 1 and then slot 2 are accepted, and only selecting slot 2 a second time is
        // reported.
        String out = run("packet Ala held_item_change slot=1", "packet Ala held_item_change slot=2");
        assertFalse(out.contains("Bad Packets (G)"), out);
        out = host.run("packet Ala held_item_change slot=2");
        assertTrue(out.contains("[to Admin] &8[&cAntiCheat&8] &fAla &7failed &fBad Packets (G) &7[Hotbar] &8x1"), out);
    }

    @Test
    void walkingJumpingAndLookingAroundRaiseNoAlert() {
        List<String> lines = new ArrayList<>();
        double z = 0.5;
        // Forty moves of 0.2 along z, with the yaw turning one degree a packet. Between them comes
        // a swing every fourth step, and otherwise slot i % 9, so no slot is selected twice in a
        // row.
        for (int i = 0; i < 40; i++) {
            z += 0.2;
            lines.add("packet Ala player_position_and_rotation x=0.5 y=4 z=" + z + " yaw=" + i + " pitch=20");
            lines.add(i % 4 == 0 ? "packet Ala animation" : "packet Ala held_item_change slot=" + i % 9);
        }
        double y = 4;
        // A jump arc starting at 0.42 with motion = (motion - 0.08) * 0.98 each tick, which ends
        // once the next step would reach 4 or lower, followed by a landing at y = 4.
        for (double motion = 0.42; y + motion > 4; motion = (motion - 0.08) * 0.98F) {
            y += motion;
            lines.add("packet Ala player_position x=0.5 y=" + y + " z=" + z + " ground=false");
        }
        lines.add("packet Ala player_position x=0.5 y=4 z=" + z + " ground=true");
        // Nineteen position-less packets stay under the twenty that check B allows.
        lines.addAll(List.of(repeat(19, "packet Ala player_flying")));
        String out = run(lines.toArray(new String[0]));
        // Only lines containing "failed" are joined, so an empty result means no alert.
        assertEquals("", out.lines().filter(line -> line.contains("failed")).collect(Collectors.joining("\n")));
    }

    @Test
    void onlyPlayersWithTheAlertsNodeSeeAlerts() {
        // Mod gets the alerts node and Gracz gets nothing; the console, Mod and the operator Admin
        // receive the alert, while Gracz and Ala do not.
        String out = run("join Mod", "perm Mod anticheat.alerts", "join Gracz", "packet Ala player_rotation pitch=95");
        assertTrue(out.contains("[console] &8[&cAntiCheat&8] &fAla &7failed &fBad Packets (C)"), out);
        assertTrue(out.contains("[to Mod] &8[&cAntiCheat&8] &fAla &7failed &fBad Packets (C)"), out);
        assertTrue(out.contains("[to Admin]"), out);
        assertFalse(out.contains("[to Gracz]") || out.contains("[to Ala]"), out);
    }
}
