/*
 * Runs the plugin end to end in a Host on a temporary folder. Each test feeds the Host scripted
 * lines (joins, gives, ticks, commands, clicks) and asserts on the text it returns. start builds a
 * Host and stop tears it down after each test. restart stops the running Host and starts a fresh
 * one on the same folder, so the files under plugins/AfterowySchowek carry over. edit rewrites
 * those files between runs.
 */
package pl.welletra.schowek;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Stream;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import host.Host;

class SchowekTest {
    @TempDir
    Path root;
    Host host;

    @AfterEach
    void stop() {
        host.stop();
    }

    /**
     * Each call replaces the host field, so a test that starts twice must stop the first Host
     * itself first, as restart does.
     */
    private String start(String... lines) {
        host = new Host(root, null, List.of(Path.of("target/classes")));
        return host.run(lines);
    }

    private String restart(String... lines) {
        host.stop();
        return start(lines);
    }

    private void edit(String file, String from, String to) throws IOException {
        Path path = root.resolve("plugins/AfterowySchowek").resolve(file);
        String text = Files.readString(path);
        // Fails, printing the file, when the expected default text is absent, so a changed default
        // cannot make the replace a silent no-op.
        assertTrue(text.contains(from), text);
        Files.writeString(path, text.replace(from, to));
    }

    @Test
    void depositMenuShowsLimitAndDepositAndGivesTheDepositBack() {
        // Ten pearls against a limit of 3: the tick moves 7 into the deposit. The left click on
        // slot 13 is refused because 3 are already held. The right click withdraws all 7 and
        // closes the menu, leaving 10 in slot 0.
        String out = start("join Ala", "give Ala ENDER_PEARL 10", "tick 20", "Ala /depo", "click Ala 0",
                "click Ala 13 LEFT", "click Ala 13 RIGHT", "inv Ala", "/schowek");
        assertTrue(out.contains("[open Ala] &eSchowek (36)"), out);
        assertTrue(out.contains("13: ENDER_PEARL x1 \"&9&lPerła endermana\" [,  &7Limit: &a3,  &7Posiadasz w depozycie: &a7,"), out);
        assertTrue(out.contains("[to Ala] &cMasz maksymalną ilość tego przedmiotu w ekwipunku!"), out);
        assertTrue(out.contains("[closed Ala] &eSchowek\n[to Ala] &aPomyślnie wypłaciłeś &6ender pearl x7"), out);
        assertTrue(out.contains("[inv Ala]\n  0: ENDER_PEARL x10\n  armor"), out);
        assertFalse(out.contains("[moved"), out);
        assertTrue(out.contains("[console] Tej komendy może użyć tylko gracz!"), out);
    }

    @Test
    void everySecondTheExcessGoesToTheDepositUnlessThePlayerMayBypass() {
        // With the arrow limit of 5, Ala's 20 arrows leave 5 and 15 are moved. Ola's bypass
        // permission keeps all 20, and she gets no message.
        String out = start("join Ala", "join Ola", "perm Ola afterowyschowek.limits.bypass", "give Ala ARROW 20",
                "give Ola ARROW 20", "tick 20", "inv Ala", "inv Ola");
        assertTrue(out.contains("[to Ala] &cPosiadasz za dużo &6arrow&c! &615 &czostało usunięte z Twojego ekwipunku"
                + " i dodane do &6/schowek&c."), out);
        assertTrue(out.contains("[inv Ala]\n  0: ARROW x5\n"), out);
        assertTrue(out.contains("[inv Ola]\n  0: ARROW x20\n"), out);
        assertFalse(out.contains("[to Ola]"), out);
    }

    @Test
    void typeAndDataDecideTheLimitAndOnlyAnItemOverItIsMoved() {
        // The data-1 golden apples keep 1 and move 2, while plain golden apples, TNT and diamonds
        // stay whole, so exactly one message is sent.
        String out = start("join Ala", "give Ala GOLDEN_APPLE:1 3", "give Ala GOLDEN_APPLE 4", "give Ala TNT 5",
                "give Ala DIAMOND 64", "tick 20", "inv Ala");
        assertTrue(out.contains("[to Ala] &cPosiadasz za dużo &6golden apple&c! &62 &czostało"), out);
        assertEquals(1, out.split("\\[to Ala]").length - 1, out);
        assertTrue(out.contains("  0: GOLDEN_APPLE:1 x1\n  1: GOLDEN_APPLE x4\n  2: TNT x5\n  3: DIAMOND x64\n"), out);
    }

    @Test
    void depositsSurviveARestartAndTheHopperTopsUpEveryItem() {
        // The first server moves 7 pearls and 15 arrows into the deposit. After the restart the
        // left click gives 3 pearls, and slot 31's button tops every item up to its limit: 3
        // pearls and 5 arrows.
        start("join Ala", "give Ala ENDER_PEARL 10", "give Ala ARROW 20", "tick 20");
        String out = restart("join Ala", "Ala /schowek", "click Ala 13 LEFT", "Ala /schowek", "click Ala 31", "inv Ala");
        assertTrue(out.contains("[to Ala] &aPomyślnie wypłaciłeś &6ender pearl x3"), out);
        assertTrue(out.contains("[to Ala] &aPomyślnie wypłaciłeś przedmioty!"), out);
        assertTrue(out.contains("[inv Ala]\n  0: ENDER_PEARL x3\n  1: ARROW x5\n"), out);
    }

    @Test
    void theDepositKeepsOneEntryPerItemWhileTheHeldStackChanges() throws IOException {
        String pearls = "Perła endermana\" [,  &7Limit: &a3,  &7Posiadasz w depozycie: &a";
        // 3 held plus 1 makes 4, and withdrawing 7 makes 11. The next tick moves the 8 over the
        // limit, so the menu shows 8 with 3 held. One more pearl and a withdrawal of 8 empty the
        // deposit.
        String out = start("join Ala", "give Ala ENDER_PEARL 10", "tick 20", "give Ala ENDER_PEARL 1", "Ala /schowek",
                "click Ala 13 RIGHT", "tick 20", "Ala /schowek", "inv Ala", "give Ala ENDER_PEARL 1", "Ala /schowek",
                "click Ala 13 RIGHT");
        assertTrue(out.contains("[to Ala] &aPomyślnie wypłaciłeś &6ender pearl x7"), out);
        assertTrue(out.contains(pearls + "8,") && out.contains("[inv Ala]\n  0: ENDER_PEARL x3\n"), out);
        assertTrue(out.contains("[to Ala] &aPomyślnie wypłaciłeś &6ender pearl x8"), out);
        host.stop();
        // The saved user file must hold exactly one line indented by two spaces, so the pearls
        // stay a single entry as the held amount changes.
        try (Stream<Path> users = Files.list(root.resolve("plugins/AfterowySchowek/users"))) {
            String saved = Files.readString(users.findFirst().orElseThrow());
            assertEquals(1, saved.split("\n  ").length - 1, saved);
        }
        out = start("join Ala", "Ala /schowek");
        assertTrue(out.contains(pearls + "0,"), out);
    }

    @Test
    void reloadByAnAdminReadsTheEditedMessages() throws IOException {
        start("join Admin", "op Admin", "join Ala");
        edit("messages.yml", "Przeładowano konfiguracje pluginu!", "Gotowe");
        // Ala lacks the admin permission and gets the message with its hex colour written as &x
        // pairs. The admin's reload picks up the edited text.
        String out = host.run("Ala /aschowek reload", "Admin /aschowek reload");
        assertTrue(out.contains("[to Ala] &x&d&1&0&0&0&0Nie posiadasz uprawnienia &6afterowyschowek.admin&c!"), out);
        assertTrue(out.contains("[to Admin] &aGotowe"), out);
    }

    @Test
    void filesAreWrittenWithTheirCommentsAndEditsTakeEffect() throws IOException {
        start();
        Path folder = root.resolve("plugins/AfterowySchowek");
        String config = Files.readString(folder.resolve("config.yml"));
        assertTrue(config.startsWith("# Konfiguracja pluginu AfterowySchowek\n"), config);
        assertTrue(config.contains("# Przedmioty które mają trafiać do schowka oraz ich limit\nlimits:\n"), config);
        assertTrue(Files.readString(folder.resolve("inventory.yml")).startsWith("# Konfiguracja gui /schowek\n"));
        assertTrue(Files.readString(folder.resolve("messages.yml")).contains("noPermission: '&#d10000Nie posiadasz"));
        edit("config.yml", "material: ARROW\n    limit: 5", "material: ARROW\n    limit: 8");
        edit("inventory.yml", "name: '&eSchowek'", "name: '&6Depozyt'");
        // With the arrow limit raised to 8, 20 arrows move 12, and the renamed title keeps its 36
        // slots.
        String out = restart("join Ala", "give Ala ARROW 20", "tick 20", "Ala /schowek");
        assertTrue(out.contains("&612 &czostało"), out);
        assertTrue(out.contains("[open Ala] &6Depozyt (36)"), out);
    }

    @Test
    void aPluginYmlWithoutTheAuthorIsRefused() throws IOException {
        Path classes = Path.of("target/classes");
        Path copy = root.resolve("copy");
        // Files.walk gives each directory before its contents, and copying a directory makes an
        // empty one, so every folder exists before its files arrive.
        try (Stream<Path> files = Files.walk(classes)) {
            for (Path file : (Iterable<Path>) files::iterator) {
                Files.copy(file, copy.resolve(classes.relativize(file).toString()));
            }
        }
        // With the author changed in the copied plugin.yml, the plugin logs a severe error and
        // does not start: /schowek stays unknown and config.yml is never written.
        Files.writeString(copy.resolve("plugin.yml"),
                Files.readString(copy.resolve("plugin.yml")).replace("Jan Kowal | Plugins.example", "Ktoś"));
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        host = new Host(root, new PrintStream(printed, true, StandardCharsets.UTF_8), List.of(copy));
        host.run("join Ala", "Ala /schowek");
        String out = printed.toString(StandardCharsets.UTF_8);
        assertTrue(out.contains("[AfterowySchowek] SEVERE: Wykryto plagiat! Ktos prawdopobonie zmienil plik plugin.yml"), out);
        assertTrue(out.contains("[to Ala] Unknown command."), out);
        assertFalse(Files.exists(root.resolve("plugins/AfterowySchowek/config.yml")));
    }
}
