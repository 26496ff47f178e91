/*
 * Drives a scripted server host through console-style lines and checks the admin command group
 * /ag, its permission nodes, reload, database storage, placeholders, the guild hologram task and
 * the auto-save. Each test starts a host over a temporary folder with the plugin's compiled
 * classes. It then runs lines such as joins, teleports, ticks and player commands, and asserts on
 * the text returned or on the files and database rows left behind. Replies appear as lines tagged
 * "[to Player]", "[title Player]" or "[papi Player]".
 */
package pl.welletra.gildie;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.bukkit.Location;
import org.bukkit.Material;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import host.Host;

class GildieAdminTest {
    /**
     * TAG marks the player-side guild messages and ADMIN the admin ones. Some /ag errors reuse
     * player-side messages and so carry TAG.
     */
    private static final String TAG = "[to Ala]  &b&lGILDIE &8» ";
    private static final String ADMIN = "[to Ala]  &b&lAGILDIE &8» ";

    /**
     * JUnit supplies a new empty folder for each test, so no plugin files carry over between
     * tests.
     */
    @TempDir
    Path root;
    Host host;

    @AfterEach
    void stop() {
        // Every test must call start first; otherwise host is still null here.
        host.stop();
    }

    private String start(String... lines) {
        // Each call builds a new host over the same folder, so a second start in one test sees the
        // files left by the first. The SQL and reload tests rely on this.
        host = new Host(root, null, List.of(Path.of("target/classes")));
        return host.run(lines);
    }

    /**
     * The lines by which the player founds a guild at X 4 Z, far from spawn.
     */
    private static String[] found(String player, String tag, String name, int x, int z) {
        // The teleport puts the player at height 4 on the chosen X and Z before the founding
        // command. The tests expect founding to succeed with the diamonds and emeralds given here.
        return new String[] {"join " + player, "give " + player + " DIAMOND 16", "give " + player + " EMERALD 32",
                "tp " + player + " " + x + " 4 " + z, player + " /g zaloz " + tag + " " + name};
    }

    private void edit(String file, String from, String to) throws IOException {
        Path path = root.resolve("plugins/AfteroweGildie").resolve(file);
        // A plain text replacement: if the text is not found, the file is rewritten unchanged.
        Files.writeString(path, Files.readString(path).replace(from, to));
    }

    /**
     * All the YAML files in that folder of the plug-in's data, one after another.
     */
    private String saved(String folder) throws IOException {
        Path path = root.resolve("plugins/AfteroweGildie").resolve(folder);
        // A folder that has not been made yet counts as no saved data, so a check for "" holds
        // both before any save and after the last file is gone.
        if (!Files.isDirectory(path)) {
            return "";
        }
        // The try-with-resources closes the directory listing. The files' contents are joined in
        // listing order.
        try (Stream<Path> files = Files.list(path)) {
            return files.map(file -> {
                try {
                    return Files.readString(file);
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
            }).collect(Collectors.joining());
        }
    }

    @Test
    void adminAddsAnOnlinePlayerToAGuildAndKicksAMemberButNotTheOwner() {
        start(found("Ala", "ABC", "Alfa", 500, 500));
        // The first "dodaj" lacks the tag and the second names Zed, who never joined. XYZ does not
        // exist, the fourth adds Ola, and the fifth finds her already in a guild. The owner cannot
        // be kicked, and a second kick of Ola finds no guild.
        String out = host.run("op Ala", "join Ola", "Ala /ag dodaj Ola", "Ala /ag dodaj Zed ABC", "Ala /ag dodaj Ola XYZ",
                "Ala /ag dodaj Ola ABC", "Ala /ag dodaj Ola ABC", "Ala /g zastepca Ola", "Ala /ag wyrzuc Ala",
                "Ala /ag wyrzuc Ola", "Ala /ag wyrzuc Ola", "Ala /g info");
        assertTrue(out.contains("[to Ala] &cPrawidłowe użycie komendy: &7/ag dodaj (Gracz) (Tag gildii)"), out);
        assertTrue(out.contains("[to Ala] &cTego gracza nie ma na serwerze!"), out);
        assertTrue(out.contains(TAG + "&cGildia o takim tagu nie istnieje!"), out);
        assertTrue(out.contains(ADMIN + "&7Dodano gracza &6Ola &7do gildii &6Alfa &8(&6ABC&8)&7!\n" + ADMIN
                + "&cTen gracz ma już gildie!\n" + TAG + "&aDałeś zastępce gildii graczowi &6Ola"), out);
        assertTrue(out.contains(ADMIN + "&cNie można wyrzucić właściciela gildii!"), out);
        assertTrue(out.contains(ADMIN + "&7Usunięto gracza &6Ola &7z gildii &6Alfa &8(&6ABC&8)&7!\n"
                + TAG + "&cTen gracz nie posiada gildii!"), out);
        // After the kick the info lists only Ala and no vice-leaders, so removing a member also
        // ends their vice-leader rank.
        assertTrue(out.contains("[to Ala]  &8* &7Członkowie: &c&aAla\n[to Ala]  &8* &7Zastępcy: &c\n"), out);
    }

    @Test
    void adminSetsGuildLivesAndPlayerStats() {
        start(found("Ala", "ABC", "Alfa", 500, 500));
        // "x" is rejected as a life count, XYZ does not exist, then 7 is set. Among the set lines,
        // "xx" is an unknown stat, "x" an invalid amount, and Nikt is not online.
        String out = host.run("op Ala", "join Ola", "Ala /ag zycia ABC x", "Ala /ag zycia XYZ 5", "Ala /ag zycia ABC 7",
                "Ala /ag set Ola punkty 1500", "Ala /ag set Ola zabojstwa 3", "Ala /ag set Ola smierci 2",
                "Ala /ag set Ola xx 2", "Ala /ag set Ola punkty x", "Ala /ag set Nikt punkty 1", "Ala /g info", "Ala /g gracz Ola");
        assertTrue(out.contains(ADMIN + "&cNieprawidłowa ilość serc!\n" + TAG + "&cGildia o takim tagu nie istnieje!\n"
                + ADMIN + "&7Ustawiono ilość żyć gildii &6Alfa &8(&6ABC&8) &7na &67&7!"), out);
        assertTrue(out.contains(ADMIN + "&7Ustawiono punkty gracza &eOla &7na &e1500&7!\n"
                + ADMIN + "&7Ustawiono zabójstwa gracza &eOla &7na &e3&7!\n"
                + ADMIN + "&7Ustawiono śmierci gracza &eOla &7na &e2&7!\n"
                + "[to Ala] &cPrawidłowe użycie komendy: &7/ag set (Gracz) (punkty/zabojstwa/smierci) (ilość)\n"
                + TAG + "&cPodaj prawidłową ilość!\n[to Ala] &cTego gracza nie ma na serwerze!"), out);
        assertTrue(out.contains("[to Ala]  &8* &7Życia: &c7"), out);
        assertTrue(out.contains("[to Ala]  &8* &7Punkty: &c1500\n[to Ala]  &8* &7Zabójstwa: &c3\n[to Ala]  &8* &7Śmierci: &c2"), out);
    }

    @Test
    void adminTeleportsToAGuildHomeAndDeletesAGuild() throws IOException {
        start(found("Ala", "ABC", "Alfa", 500, 500));
        // From 0 4 0, "/ag tp ABC" moves Ala to the guild home at 500 30 500. Entering the guild's
        // land shows its title before the admin message.
        String out = host.run("op Ala", "tick", "tp Ala 0 4 0", "Ala /ag tp XYZ", "Ala /ag tp ABC");
        assertTrue(out.contains(TAG + "&cGildia o takim tagu nie istnieje!\n[title Ala] &a&lWKROCZYŁEŚ | &eNa teren gildii ABC\n"
                + ADMIN + "&7Zostałeś przeniesiony do domu gildii &6Alfa &8(&6ABC&8)&7!"), out);
        assertEquals(new Location(host.getServer().getWorld("world"), 500, 30, 500), host.getServer().player("Ala").getLocation());
        // The guild's YAML file exists long before the auto-save's first run at 36000 ticks.
        assertTrue(saved("guilds").contains("TAG: ABC"));

        out = host.run("Ala /ag usun", "Ala /ag usun XYZ", "Ala /ag usun ABC", "tick", "Ala /g info ABC");
        assertTrue(out.contains("[to Ala] &cPrawidłowe użycie komendy: &7/ag usun (Tag gildii)\n"
                + TAG + "&cGildia o takim tagu nie istnieje!\n" + ADMIN + "&7Usunąłeś gildie &6Alfa &8(&6ABC&8)&7!"), out);
        // "] removed" is the host's line for the guild's hologram going away, after which the tag
        // no longer resolves.
        assertTrue(out.contains("] removed\n" + TAG + "&cGildia o takim tagu nie istnieje!"), out);
        // Deletion clears the block at the home point and removes the guild's YAML file.
        assertEquals(Material.AIR, host.getServer().getWorld("world").getType(500, 30, 500));
        assertEquals("", saved("guilds"));
    }

    @Test
    void adminTurnsFoundingGuildsOffAndOn() {
        // Ala turns founding off before Ola tries, so Ola's first attempt is refused. After it is
        // turned back on, the same founding command succeeds.
        String out = start("join Ala", "op Ala", "Ala /ag zakladanie");
        out += host.run(found("Ola", "ABC", "Alfa", 500, 500));
        out += host.run("Ala /ag zakladanie", "Ola /g zaloz ABC Alfa");
        assertTrue(out.contains(ADMIN + "&7Tworzenie gildii zostało &cwyłączone&7!"), out);
        assertTrue(out.contains("[to Ola]  &b&lGILDIE &8» &cZakładanie gildii jest teraz wyłączone!"), out);
        assertTrue(out.contains(ADMIN + "&7Tworzenie gildii zostało &awłączone&7!"), out);
        assertTrue(out.contains("[to Ola]  &b&lGILDIE &8» &7Gracz &6Ola &7stworzył gildie &6Alfa &8(&6ABC&8)"), out);
    }

    @Test
    void reloadShowsTheEditedMessages() throws IOException {
        start("join Ala", "op Ala");
        // The confirmation is changed in messages.yml on disk, and the reply to /ag reload shows
        // the new text, so reload reads the file again.
        edit("messages.yml", "'&eKonfiguracja pluginu została przeładowana!'", "'&aGotowe'");
        assertTrue(host.run("Ala /ag reload").contains("[to Ala] &aGotowe"));
    }

    @Test
    void bareAgShowsTheAdminHelpAndEachSubcommandNeedsItsNode() {
        // Ola first lacks the general node, so "/ag dodaj" is refused. With only that node, bare
        // "/ag" and the unknown "nic" each print the help, while "usun" still needs its ".delete"
        // node.
        String out = start("join Ola", "Ola /ag dodaj Ola ABC", "perm Ola afterowegildie.admin", "Ola /ag",
                "Ola /ag usun ABC", "Ola /ag nic");
        assertTrue(out.contains("[to Ola] &cNie posiadasz uprawnienia &6afterowegildie.admin&c!"), out);
        assertTrue(out.contains("[to Ola] &cNie posiadasz uprawnienia &6afterowegildie.admin.delete&c!"), out);
        // Two help headers are expected, one for bare "/ag" and one for "/ag nic".
        assertEquals(2, out.split("\\[to Ola] &7/ag dodaj \\(gracz\\) \\(tag gildii\\) &8- &bDodaje gracza do gildii").length - 1, out);
    }

    @Test
    void sqlStorageKeepsGuildsAndUsersInTheDatabaseAndDropsADeletedGuild() throws Exception {
        // The first start only writes the default config.yml, which is then switched to database
        // storage before the real run.
        start();
        host.stop();
        edit("config.yml", "storageType: YAML", "storageType: AFTEROWEDB");
        start(found("Ala", "ABC", "Alfa", 500, 500));
        host.run(found("Ela", "XYZ", "Xyz", -500, -500));
        host.run(found("Zed", "ZZZ", "Zzz", 500, -500));
        host.run("tick");
        // Ola joins ABC and becomes vice-leader, ABC and XYZ become allies, Ola dies to Ela, and
        // ZZZ is deleted.
        host.run("join Ola", "Ala /g zapros Ola", "Ola /g dolacz ABC", "Ala /g zastepca Ola", "Ala /g sojusz XYZ",
                "Ela /g sojusz ABC", "kill Ola Ela", "op Ala", "Ala /ag usun ZZZ", "tick");
        host.stop();
        // With database storage, nothing goes to the YAML guilds folder.
        assertEquals("", saved("guilds"));

        StringBuilder rows = new StringBuilder();
        // Reads the H2 database file directly in MySQL mode to see what the plugin wrote.
        try (Connection connection = DriverManager.getConnection("jdbc:h2:"
                + root.resolve("plugins/AfteroweDB/database").toAbsolutePath() + ";MODE=MySQL");
             ResultSet guilds = connection.createStatement().executeQuery("SELECT TAG, LIVES FROM guilds ORDER BY TAG");
             ResultSet users = connection.createStatement().executeQuery("SELECT PLAYER_NAME, POINTS FROM users ORDER BY PLAYER_NAME")) {
            while (guilds.next()) {
                rows.append(guilds.getString(1)).append(' ').append(guilds.getString(2)).append(", ");
            }
            while (users.next()) {
                rows.append(users.getString(1)).append(' ').append(users.getInt(2)).append(", ");
            }
        }
        // Ela gains 16 points and Ola loses 16 from the kill. ZZZ is gone from the guilds table,
        // while its owner Zed keeps a user row at 1000.
        assertEquals("ABC 3, XYZ 3, Ala 1000, Ela 1016, Ola 984, Zed 1000, ", rows.toString());

        // A new host over the same database brings back the membership, the vice-leader rank, the
        // alliance and Ola's 984 points, and ZZZ stays deleted.
        String out = start("join Ala", "Ala /g info", "Ala /g sojusz XYZ", "Ala /g gracz Ola", "Ala /g info ZZZ");
        assertTrue(out.contains("[to Ala]  &8* &7Członkowie: &c&aAla, &cOla\n[to Ala]  &8* &7Zastępcy: &c&cOla\n"), out);
        assertTrue(out.contains(TAG + "&cMasz już sojusz z tą gildią!"), out);
        assertTrue(out.contains("[to Ala]  &8* &7Punkty: &c984\n"), out);
        assertTrue(out.contains(TAG + "&cGildia o takim tagu nie istnieje!"), out);
    }

    @Test
    void placeholdersAnswerFromThePlayersAndGuildsData() {
        start(found("Ala", "ABC", "Alfa", 500, 500));
        String ids = Stream.of("has_guild", "points", "kills", "deaths", "position", "guild_name", "guild_tag",
                "guild_members", "guild_lives", "guild_size", "guild_points", "guild_kills", "guild_deaths", "guild_position",
                "guild_online_members", "top_user_points_2", "top_guild_points_1", "top_guild_points_2", "guild_created",
                "guild_validity", "guild_protection", "nic").map(id -> "%afterowegildie_" + id + "%").collect(Collectors.joining("|"));
        // Ola joins ABC and dies to Ala, and Zed joins with no guild. "papi" resolves a list of
        // placeholder ids for a player.
        String out = host.run("join Ola", "Ala /g zapros Ola", "Ola /g dolacz ABC", "join Zed", "kill Ola Ala", "tick",
                "papi Ala " + ids, "papi Zed %afterowegildie_has_guild%|%afterowegildie_guild_tag%|%afterowegildie_points%");
        String date = "\\d\\d\\.\\d\\d\\.\\d{4} \\d\\d:\\d\\d";
        // Ala has 1016 points, one kill and rank 1. The guild shows 1000 points, the same as (1016
        // + 984) / 2. Second among users is Zed with 1000 ahead of Ola's 984, and there is no
        // second guild. The unknown "nic" resolves empty, seen as the final "|" before the line
        // end.
        assertTrue(out.matches("(?s).*\\[papi Ala] true\\|1016\\|1\\|0\\|1\\|Alfa\\|ABC\\|2\\|3\\|50\\|1000\\|1\\|1\\|1\\|2\\|"
                + "&72\\. &eZed &8- &61000\\|&71\\. &eABC &8- &61000\\|&72\\. &c-\\|" + date + "\\|" + date + "\\|" + date + "\\|\n.*"), out);
        // A player with no guild gets false and empty guild fields but still has 1000 points.
        assertTrue(out.contains("[papi Zed] false||1000\n"), out);
    }

    @Test
    void theGuildHologramStandsAtTheHeartIsUpdatedByItsTaskAndGoesWithTheGuild() {
        String out = start(found("Ala", "ABC", "Alfa", 500, 500));
        // The hologram appears at once on founding, at 500.6 31.0 500.55 just above the home
        // point.
        assertTrue(out.contains("] at world 500.6 31.0 500.55: &8* &7Tag gildii: &cABC | &8* &7Nazwa gildii: &cAlfa | "
                + "&8* &7Właściciel: &cAla | "), out);
        assertTrue(out.contains(" | &8* &7Życia: &c3 | "), out);
        // The lives change to 7, yet 1199 ticks print no hologram line. The next tick is the
        // task's run, which shows the new count and the ranking position.
        out = host.run("op Ala", "Ala /ag zycia ABC 7", "tick 1199");
        assertFalse(out.contains("[hologram"), out);
        out = host.run("tick");
        assertTrue(out.contains("] at world 500.6 31.0 500.55: &8* &7Tag gildii: &cABC | "), out);
        assertTrue(out.contains(" | &8* &7Życia: &c7 | "), out);
        assertTrue(out.contains(" | &8* &7Pozycja w rankingu: &c1 | "), out);
        // After deletion the hologram is removed, and a further full period prints no hologram
        // lines.
        out = host.run("Ala /ag usun ABC", "tick", "tick 1200");
        assertTrue(out.contains("] removed\n"), out);
        assertFalse(out.contains("] at world"), out);
    }

    @Test
    void autoSaveWritesChangedGuildsAndUsersEveryHalfHour() throws IOException {
        start(found("Ala", "ABC", "Alfa", 500, 500));
        // The changes wait for the auto-save. The first tick plus 35998 more leave the old values
        // on disk, and the next tick, the 36000th, writes both the guild and the user.
        host.run("tick", "op Ala", "Ala /ag zycia ABC 7", "Ala /ag set Ala punkty 1234", "tick 35998");
        assertTrue(saved("guilds").contains("LIVES: 3"), saved("guilds"));
        assertFalse(saved("users").contains("POINTS: 1234"), saved("users"));
        host.run("tick");
        assertTrue(saved("guilds").contains("LIVES: 7"), saved("guilds"));
        assertTrue(saved("users").contains("POINTS: 1234"), saved("users"));
    }
}
