/*
 * Drives the guild plug-in from end to end through a scripted host server and checks the text it
 * returns, the blocks placed in the world and player positions. Each test starts a fresh host on
 * its own temporary directory, runs script lines, and searches the combined output for chat lines,
 * titles and inventory dumps. The helpers build the common founding script and read world blocks.
 * The restart test stops the host and starts a new one on the same directory, which is how it
 * checks that saved files bring back guilds, users, alliances and homes.
 */
package pl.welletra.gildie;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.Material;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import host.Host;

class GildieTest {
    /**
     * Prefix of every chat line the plug-in sends to the first player. The two spaces follow the
     * recipient marker the host prints.
     */
    private static final String TAG = "[to Ala]  &b&lGILDIE &8» ";

    /**
     * Fresh per test, so no saved guild or user data carries over between tests; only the restart
     * test reuses one within a test.
     */
    @TempDir
    Path root;
    Host host;

    /**
     * Runs after each test. It stops whichever host is current, including the second one a restart
     * started.
     */
    @AfterEach
    void stop() {
        host.stop();
    }

    /**
     * Builds a new host over the shared root with the compiled plug-in classes and runs the given
     * lines right away, returning their output.
     */
    private String start(String... lines) {
        host = new Host(root, null, List.of(Path.of("target/classes")));
        return host.run(lines);
    }

    /**
     * The old host must stop before the new one starts on the same root, so the new one loads only
     * what the old one saved.
     */
    private String restart(String... lines) {
        host.stop();
        return start(lines);
    }

    /**
     * The lines by which the player founds a guild at X 0 Z (far from spawn), with the items it takes.
     */
    private static String[] found(String player, String tag, String name, int x, int z) {
        // The player gets 16 diamonds and 32 emeralds and is teleported to y 4 at the given X and
        // Z before the found command. The first test shows that this is enough to found a guild
        // 500 blocks out.
        return new String[] {"join " + player, "give " + player + " DIAMOND 16", "give " + player + " EMERALD 32",
                "tp " + player + " " + x + " 4 " + z, player + " /g zaloz " + tag + " " + name};
    }

    /**
     * Reads the block type in the world named "world", which is where founding builds.
     */
    private Material block(int x, int y, int z) {
        return host.getServer().getWorld("world").getType(x, y, z);
    }

    @Test
    void aPlayerWithTheItemsFarFromSpawnFoundsAGuild() {
        // The first attempt has no items, so the required-items menu opens. The second has the
        // items but has not moved from where the join placed the player. The third attempt at
        // 500,500 uses a tag with a digit, the fourth a five-letter tag, the fifth a two-letter
        // name. Only the sixth succeeds, and the last fails because the player already owns a
        // guild.
        String out = start("join Ala", "Ala /g zaloz ABC Alfa", "give Ala DIAMOND 16", "give Ala EMERALD 32",
                "Ala /g zaloz ABC Alfa", "tp Ala 500 4 500", "Ala /g zaloz AB1 Alfa", "Ala /g zaloz ABCDE Alfa",
                "Ala /g zaloz ABC Al", "Ala /g zaloz ABC Alfa", "inv Ala", "Ala /g zaloz ABD Beta");
        // A 27-slot menu, with slot 11 showing 0 of the 16 diamonds held at that point.
        assertTrue(out.contains("[open Ala] &cPrzedmioty na gildie (27)"), out);
        assertTrue(out.contains("11: DIAMOND x16 [&7, &7Posiadasz w ekwipunku: &e0&8/&e16, &7]"), out);
        assertTrue(out.contains(TAG + "&cJesteś zbyt blisko spawnu! Minimalna odległość to &6250&c."), out);
        assertTrue(out.contains(TAG + "&cNazwa i tag gildii powinny zawierać tylko litery!"), out);
        assertTrue(out.contains(TAG + "&cTag gildii powinien mieć od 1 do 4 znaków!"), out);
        assertTrue(out.contains(TAG + "&cNazwa gildii powinna mieć od 3 do 20 znaków!"), out);
        // The guild text stands at 500.6, 31.0, 500.55, just above the centre block at y 30.
        assertTrue(out.contains("] at world 500.6 31.0 500.55: &8* &7Tag gildii: &cABC | &8* &7Nazwa gildii: &cAlfa"), out);
        assertTrue(out.contains("[title Ala] &a&lWKROCZYŁEŚ | &eNa teren gildii ABC\n"
                + TAG + "&7Gracz &6Ala &7stworzył gildie &6Alfa &8(&6ABC&8)\n"
                + "[title Ala] &2GRATULACJE | &aStworzyłeś gildię!\n[inv Ala]\n  armor"), out);
        assertTrue(out.contains(TAG + "&cPosiadasz już gildie!"), out);
        // Founding placed bedrock at the centre and obsidian three blocks off on X and Z, one
        // level lower. It also moved the founder from y 4 to the centre at y 30.
        assertEquals(Material.BEDROCK, block(500, 30, 500));
        assertEquals(Material.OBSIDIAN, block(503, 29, 497));
        assertEquals(new Location(host.getServer().getWorld("world"), 500, 30, 500), host.getServer().player("Ala").getLocation());

        // Only this second player's lines are collected. The closing assertFalse therefore proves
        // that none of the three attempts founded a guild: a taken tag, a taken name, and a spot
        // 100 blocks from the first guild on each axis.
        out = host.run(found("Ola", "ABC", "Beta", -500, -500));
        out += host.run("Ola /g zaloz XYZ Alfa", "tp Ola 600 4 600", "Ola /g zaloz XYZ Beta");
        assertTrue(out.contains("[to Ola]  &b&lGILDIE &8» &cGildia o takim tagu już istnieje!"), out);
        assertTrue(out.contains("[to Ola]  &b&lGILDIE &8» &cGildia o takiej nazwie już istnieje!"), out);
        assertTrue(out.contains("[to Ola]  &b&lGILDIE &8» &cW pobliżu znajduje się inna gildia. Poszukaj innego miejsca!"), out);
        assertFalse(out.contains("stworzył gildie"), out);
    }

    @Test
    void infoAndPlayerCardsShowTheGuildAndThePlayer() {
        start(found("Ala", "ABC", "Alfa", 500, 500));
        // Unknown player name is omitted in one command, so the card shows the sender, and an
        // unknown tag gets the does-not-exist message.
        String out = host.run("join Ola", "tick", "Ola /g info ABC", "Ola /g gracz Ala", "Ola /g gracz", "Ola /g info XYZ");
        assertTrue(out.contains("[to Ola] &7Informacje o gildii &6ABC\n[to Ola]  &8* &7Nazwa gildii: &cAlfa\n"
                + "[to Ola]  &8* &7Właściciel: &cAla\n"), out);
        // A new guild starts with 3 lives, the owner as its only member, 1000 points and rank 1 as
        // the only guild.
        assertTrue(out.contains("[to Ola]  &8* &7Życia: &c3\n[to Ola]  &8* &7Członkowie: &c&aAla\n"), out);
        assertTrue(out.contains("[to Ola]  &8* &7Punkty: &c1000\n[to Ola]  &8* &7Pozycja w rankingu: &c1\n"), out);
        assertTrue(out.contains("[to Ola]  &8* &7Wielkość regionu: &c50 x 50"), out);
        assertTrue(out.contains("[to Ola] &7Informacje o graczu &6Ala\n[to Ola]  &8* &7Punkty: &c1000\n"
                + "[to Ola]  &8* &7Zabójstwa: &c0\n[to Ola]  &8* &7Śmierci: &c0\n[to Ola]  &8* &7Gildia: &cAlfa &8(&cABC&8)"), out);
        assertTrue(out.contains("[to Ola] &7Informacje o graczu &6Ola\n"), out);
        assertTrue(out.contains("[to Ola]  &b&lGILDIE &8» &cGildia o takim tagu nie istnieje!"), out);
    }

    @Test
    void invitedPlayersJoinUntilTheGuildIsFullAndLeaveOrAreKicked() {
        start(found("Ala", "ABC", "Alfa", 500, 500));
        // The sequence is: join without an invite is refused, a duplicate invite is refused, then
        // the player joins. The owner cannot leave and a member cannot kick. The member leaves, is
        // invited again, rejoins and is kicked. The bare info command then falls back to its usage
        // text, as the player no longer has a guild.
        String out = host.run("join Ola", "Ola /g dolacz ABC", "Ala /g zapros Ola", "Ala /g zapros Ola", "Ola /g dolacz ABC",
                "Ala /g opusc", "Ola /g wyrzuc Ala", "Ola /g opusc", "Ala /g zapros Ola", "Ola /g dolacz ABC", "Ala /g wyrzuc Ola",
                "Ola /g info");
        assertTrue(out.contains("[to Ola]  &b&lGILDIE &8» &cNie masz zaproszenia od tej gildii!"), out);
        assertTrue(out.contains("[to Ola] &7Zostałeś zaproszony do gildii &6Alfa &8(&6ABC&8) &7przez &6Ala"), out);
        assertTrue(out.contains(TAG + "&cZaprosiłeś już tego gracza do gildii!"), out);
        assertTrue(out.contains("[to Ola]  &b&lGILDIE &8» &aDołączyłeś do gildii &6Alfa &8(&6ABC&8)"), out);
        assertTrue(out.contains(TAG + "&cNie możesz opuścić gildii, ponieważ jesteś jej właścicielem!"), out);
        assertTrue(out.contains("[to Ola]  &b&lGILDIE &8» &cNie posiadasz uprawnień do wyrzucania członków z gildii!"), out);
        assertTrue(out.contains("[to Ola]  &b&lGILDIE &8» &aOpuściłeś gildie &6Alfa &8(&6ABC&8)"), out);
        assertTrue(out.contains(TAG + "&aWyrzuciłeś gracza Ola &az gildii!"), out);
        assertTrue(out.contains("[to Ola]  &b&lGILDIE &8» &cZostałeś wyrzucony z gildii &6Alfa &8(&6ABC&8) &cprzez &6Ala&c!"), out);
        assertTrue(out.contains("[to Ola] &cPrawidłowe użycie komendy: &7/g info (Tag)"), out);

        // All ten invites go out before any join, so the invites themselves are not limited. After
        // the kick the guild holds only its owner, so P1 to P9 bring it to 10 members and P10 is
        // refused. A further invite is then refused on the inviting side too.
        List<String> lines = new ArrayList<>();
        for (int i = 1; i <= 10; i++) {
            lines.addAll(List.of("join P" + i, "Ala /g zapros P" + i));
        }
        for (int i = 1; i <= 10; i++) {
            lines.add("P" + i + " /g dolacz ABC");
        }
        out = host.run(lines.toArray(String[]::new));
        assertTrue(out.contains("[to P9]  &b&lGILDIE &8» &aDołączyłeś do gildii"), out);
        assertTrue(out.contains("[to P10]  &b&lGILDIE &8» &cTa gildia osiągnęła limit członków! (10 osób)"), out);
        assertTrue(host.run("join P11", "Ala /g zapros P11").contains(TAG + "&cTwoja gildia osiągnęła limit członków! (10 osób)"));
    }

    @Test
    void theOwnerHandsOverTheGuildAndNamesAtMostThreeViceLeaders() {
        start(found("Ala", "ABC", "Alfa", 500, 500));
        // The player who never joined is refused as vice leader. P1 to P3 are accepted and P4, the
        // fourth, is refused as the limit is 3.
        List<String> lines = new ArrayList<>(List.of("join Zed", "Ala /g zastepca Zed"));
        for (int i = 1; i <= 4; i++) {
            lines.addAll(List.of("join P" + i, "Ala /g zapros P" + i, "P" + i + " /g dolacz ABC", "Ala /g zastepca P" + i));
        }
        // P1 is a vice leader but not the owner, so the handover attempt is refused. Only the
        // owner's handover goes through, and P1's info then shows P1 as owner.
        lines.addAll(List.of("P1 /g lider P2", "Ala /g lider P1", "P1 /g info"));
        String out = host.run(lines.toArray(String[]::new));
        assertTrue(out.contains(TAG + "&cTen gracz nie jest członkiem Twojej gildii!"), out);
        assertTrue(out.contains("[to P3]  &b&lGILDIE &8» &aZostałeś zastępcą gildii &6Alfa &8(&6ABC&8)"), out);
        assertTrue(out.contains(TAG + "&cMaksymalnie w gildii może być 3 zastępców!"), out);
        assertFalse(out.contains("[to P4]  &b&lGILDIE &8» &aZostałeś zastępcą"), out);
        assertTrue(out.contains("[to P1]  &b&lGILDIE &8» &cNie jesteś właścicielem gildii!"), out);
        assertTrue(out.contains(TAG + "&aDałeś graczowi &6P1 &awłaściciela gildii!"), out);
        assertTrue(out.contains("[to P1]  &b&lGILDIE &8» &aZostałeś właścicielem gildii &6Alfa &8(&6ABC&8)"), out);
        assertTrue(out.contains("[to P1]  &8* &7Właściciel: &cP1"), out);
    }

    @Test
    void homeIsSetInsideTheRegionAndReachedAfterTheCountdownUnlessThePlayerMoves() {
        start(found("Ala", "ABC", "Alfa", 500, 500));
        // 600,600 lies outside the 50 by 50 region around 500,500, so setting home fails there.
        // 520,510 is 20 and 10 blocks from the centre, so it is inside. The countdown started at
        // 0,0 is cancelled by the move 30 ticks in.
        String out = host.run("tp Ala 600 4 600", "Ala /g ustawdom", "tp Ala 520 31 510", "Ala /g ustawdom",
                "tp Ala 0 4 0", "Ala /g dom", "tick 30", "move Ala 5 4 0", "tick 100");
        assertTrue(out.contains(TAG + "&cMusisz stać na terenie gildii aby ustawić dom!"), out);
        assertTrue(out.contains(TAG + "&aDom został ustawiony!"), out);
        assertTrue(out.contains("[title Ala] &6CZEKAJ | &eTeleportacja nastąpi za 5 sekund"), out);
        assertTrue(out.contains("[title Ala] &4BŁĄD | &cRuszyłeś się! Teleportacja anulowana"), out);
        assertFalse(out.contains("SUKCES"), out);

        // Boundary of the countdown: nothing after the 100-tick step, and the success title on the
        // very next tick. The player then stands exactly on the saved home.
        out = host.run("Ala /g dom", "tick 100");
        assertFalse(out.contains("SUKCES"), out);
        out = host.run("tick");
        assertTrue(out.contains("[title Ala] &2SUKCES | &aZostałeś przeniesiony"), out);
        assertEquals(new Location(host.getServer().getWorld("world"), 520, 31, 510), host.getServer().player("Ala").getLocation());
    }

    @Test
    void theOwnerDeletesTheGuildOnlyWhenConfirming() {
        start(found("Ala", "ABC", "Alfa", 500, 500));
        // Without the confirm word only the prompt is sent, and the guild still answers to info.
        String out = host.run("Ala /g usun", "tick", "Ala /g info ABC");
        assertTrue(out.contains(TAG + "&aPotwierdź usunięcie gildii komendą: &6/g usun potwierdz"), out);
        assertTrue(out.contains("[to Ala] &7Informacje o gildii &6ABC"), out);

        // With the confirm word the guild is gone, the host reports a removal, and the centre
        // block that was bedrock is now air.
        out = host.run("Ala /g usun potwierdz", "tick", "Ala /g info ABC");
        assertTrue(out.contains(TAG + "&aUsunąłeś gildie!\n" + TAG + "&7Gracz &6Ala &7usunął gildie &cAlfa &8(&4ABC&8)&7!"), out);
        assertTrue(out.contains("] removed"), out);
        assertTrue(out.contains(TAG + "&cGildia o takim tagu nie istnieje!"), out);
        assertEquals(Material.AIR, block(500, 30, 500));
    }

    @Test
    void resetRankGivesBackTheStartPointsAndClearsKillsAndDeaths() {
        // The first name in the kill line is the one who dies. The victim loses 16 points, and
        // resetrank restores 1000 points with 0 kills and 0 deaths.
        String out = start("join Ala", "join Ola", "kill Ala Ola", "Ala /g resetrank", "Ala /g gracz");
        assertTrue(out.contains("[title Ala] &cZGINĄŁEŚ | &7Zostałeś zabity przez &6Ola &8(&c-16 pkt&8)"), out);
        assertTrue(out.contains(TAG + "&aPomyślnie zresetowano ranking!\n[to Ala] &7Informacje o graczu &6Ala\n"
                + "[to Ala]  &8* &7Punkty: &c1000\n[to Ala]  &8* &7Zabójstwa: &c0\n[to Ala]  &8* &7Śmierci: &c0"), out);
    }

    @Test
    void guildsAndUsersSurviveARestart() {
        start(found("Ala", "ABC", "Alfa", 500, 500));
        host.run(found("Ela", "XYZ", "Xyz", -500, -500));
        // The two owners send each other the alliance command, the member becomes vice leader, a
        // home is set, and the member dies once.
        host.run("join Ola", "Ala /g zapros Ola", "Ola /g dolacz ABC", "Ala /g zastepca Ola", "Ala /g sojusz XYZ",
                "Ela /g sojusz ABC", "tp Ala 520 31 510", "Ala /g ustawdom", "kill Ola Ela", "tick");
        // These four files exist under the plug-in's data folder before the restart.
        for (String file : List.of("config.yml", "messages.yml", "inventory.yml", "missions.yml")) {
            assertTrue(Files.isRegularFile(root.resolve("plugins/AfteroweGildie").resolve(file)), file);
        }

        // After the restart the membership, vice leader, region size, the member's one death and
        // the alliance are all checked. The home is checked too: 120 ticks after the command the
        // player stands on the home saved before the stop.
        String out = restart("join Ala", "Ala /g info", "Ala /g gracz Ola", "Ala /g sojusz XYZ", "tp Ala 0 4 0",
                "Ala /g dom", "tick 120");
        assertTrue(out.contains("[to Ala]  &8* &7Członkowie: &c&aAla, &cOla\n[to Ala]  &8* &7Zastępcy: &c&cOla\n"), out);
        assertTrue(out.contains("[to Ala]  &8* &7Wielkość regionu: &c50 x 50"), out);
        assertTrue(out.contains("[to Ala]  &8* &7Śmierci: &c1"), out);
        assertTrue(out.contains(TAG + "&cMasz już sojusz z tą gildią!"), out);
        assertEquals(new Location(host.getServer().getWorld("world"), 520, 31, 510), host.getServer().player("Ala").getLocation());
    }

    @Test
    void aBareOrUnknownSubcommandShowsTheHelpAndANodeIsNeeded() {
        // A bare command and an unknown subcommand both show the help. A denied node blocks
        // founding, the admin command is denied by default, and the console's bare command is
        // refused.
        String out = start("join Ala", "Ala /g", "Ala /gildia xyz", "perm Ala afterowegildie.create false",
                "Ala /g zaloz ABC Alfa", "Ala /ag", "/g");
        // Splitting on the help's first line and subtracting one counts its appearances: exactly
        // one for each of the two help requests.
        assertEquals(2, out.split("\\[to Ala] &7/g zaloz \\(tag\\) \\(nazwa\\) &8- &bTworzy nową gildie").length - 1, out);
        assertTrue(out.contains("[to Ala] &cNie posiadasz uprawnienia &6afterowegildie.create&c!"), out);
        assertTrue(out.contains("[to Ala] &cNie posiadasz uprawnienia &6afterowegildie.admin&c!"), out);
        assertTrue(out.contains("[console] Tej komendy może użyć tylko gracz!"), out);
    }
}
