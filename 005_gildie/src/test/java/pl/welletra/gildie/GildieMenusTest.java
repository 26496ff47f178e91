/*
 * Drives the guild plug-in's menu commands end to end. Each test may write YAML into the plug-in's
 * data folder, then starts a Host with the compiled classes and replays scripted lines: joins,
 * gives, commands, inventory clicks and ticks. It then checks the text the host returns, Vault
 * balances and world blocks. The shared FOUND script leaves Ala as owner of ABC at 500 500 and Ola
 * as a member, so most tests begin from that state. A Host is built by start and stopped after
 * every test, while restart stops it and builds a new one on the same temporary root, which is how
 * saved data is checked across restarts.
 */
package pl.welletra.gildie;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

import net.milkbowl.vault.economy.Economy;
import org.bukkit.Material;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import host.Host;

class GildieMenusTest {
    /**
     * Prefix of every guild message sent to Ala as the host prints it; assertions append the
     * coloured message text to it.
     */
    private static final String TAG = "[to Ala]  &b&lGILDIE &8» ";
    /**
     * Gives the HH:mm text written into tntProtectionStart and tntProtectionEnd.
     */
    private static final DateTimeFormatter HH_MM = DateTimeFormatter.ofPattern("HH:mm");

    @TempDir
    Path root;
    Host host;

    @AfterEach
    void stop() {
        host.stop();
    }

    /**
     * Starts the host with 005 and 006 beside it, as the README runs them (006 carries the menu classes).
     */
    private String start(String... lines) {
        // Both class folders are relative paths, so they resolve against the working directory:
        // the tests must run from the 005 module folder with the 006 module built beside it.
        host = new Host(root, null, List.of(Path.of("target/classes"), Path.of("../006_schowek/target/classes")));
        return host.run(lines);
    }

    private String restart(String... lines) {
        // The old host is stopped first; the new one reuses the same root, so whatever the plug-in
        // saved under plugins is there for the next start.
        host.stop();
        return start(lines);
    }

    /**
     * Writes a file of the plug-in's data folder before it starts (the keys left out keep their defaults).
     */
    private void file(String name, String... lines) throws IOException {
        // Files.write does not create parent directories, so the plug-in folder is made first.
        Files.createDirectories(root.resolve("plugins/AfteroweGildie"));
        Files.write(root.resolve("plugins/AfteroweGildie").resolve(name), List.of(lines));
    }

    /**
     * The lines by which Ala founds the guild ABC at 500 500 and Ola joins it.
     */
    private static final String[] FOUND = {"join Ala", "give Ala DIAMOND 16", "give Ala EMERALD 32", "tp Ala 500 4 500",
            "Ala /g zaloz ABC Alfa", "join Ola", "Ala /g zapros Ola", "Ola /g dolacz ABC"};

    private double balance(String player) {
        // Reads the balance through the Economy provider registered with the host's services
        // manager, for the player named by the test.
        return host.getServer().getServicesManager().getRegistration(Economy.class).getProvider()
                .getBalance(host.getServer().player(player));
    }

    private Material block(int x, int y, int z) {
        return host.getServer().getWorld("world").getType(x, y, z);
    }

    @Test
    void theEnlargeMenuSellsOnlyTheNextLevelForItsItemAndMoneyAndTheSizeMissionFollows() throws IOException {
        // Level 1 costs 8 emeralds plus 100.0 money for a 55 region; level 2 is a 60 region for 16
        // emeralds and no money.
        file("config.yml", "enlargeGuildRegion:", "  1: {level: 1, size: 55, requiredItem: {material: EMERALD, amount: 8}, requiredMoney: 100.0}",
                "  2: {level: 2, size: 60, requiredItem: {material: EMERALD, amount: 16}, requiredMoney: 0.0}");
        start(FOUND);
        // Click 11 asks for level 2 before level 1 is bought and is refused; click 10 is then
        // tried once with no emeralds and once with 8 emeralds but no money, and the inventory
        // dump shows the emeralds are kept when the money is short.
        String out = host.run("Ala /g misje", "click Ala 22", "click Ala 10", "Ala /g powieksz", "click Ala 11", "click Ala 10",
                "give Ala EMERALD 8", "click Ala 10", "inv Ala");
        assertTrue(out.contains("10: GRASS x1 \"&7Poziom: &6&l1\" [&7Wymiary: &e55&7x&e55, &7Koszty powiększenia:, "
                + "&8- &7Przedmiot: &eemerald x8 &8(&7Posiadasz: &a0&8), &8- &7Monety: &e100.0 &8(&7Posiadasz: &a$0.0&8)]"), out);
        assertTrue(out.contains(TAG + "&cMusisz powiększyć region na 1 poziom!"), out);
        assertTrue(out.contains("[inv Ala]\n  0: EMERALD x8"), out);

        // With 150 money the purchase goes through, a second click on the same level is refused as
        // not larger, and the inventory is left empty of the emeralds.
        out = host.run("money Ala 150", "click Ala 10", "click Ala 10", "inv Ala", "Ala /g info", "Ala /g misje", "click Ala 22");
        assertTrue(out.contains(TAG + "&7Teren gildii został zwiększony! Wynosi teraz &a55 &8(poz.&a1&8)"), out);
        assertTrue(out.contains(TAG + "&cPosiadasz już większy region lub taki sam!"), out);
        assertTrue(out.contains("[inv Ala]\n  armor"), out);
        // 150 granted minus the 100.0 fee leaves 50.
        assertEquals(50, balance("Ala"));
        assertTrue(out.contains("[to Ala]  &8* &7Wielkość regionu: &c55 x 55"), out);
        // The size mission, started at the top of the test with clicks 22 and 10, now reports the
        // 55 region against its target of 60.
        assertTrue(out.contains("&aW TRAKCIE\" [ &8x &7Poziom: &e1,  &8x &7Nagroda za ukończenie: &e$100.0,  &8x &7Postęp: &a55&8/&c60]"), out);
    }

    @Test
    void theUpgradeMenuSellsTheNextLevelWhichRaisesTheMemberLimit() {
        start(FOUND);
        // Click 13 asks for level 3 and is refused until level 2 is bought; click 12 is then tried
        // without items, with items but no money, and with both, which succeeds and closes the
        // menu.
        String out = host.run("Ala /g ulepsz", "click Ala 13", "click Ala 12", "give Ala EMERALD_BLOCK 5", "click Ala 12",
                "money Ala 500", "click Ala 12", "inv Ala");
        assertTrue(out.contains("4: STONE x1 \"&8x &7Poziom &a1 &8x\" ["), out);
        assertTrue(out.contains(TAG + "&cMusisz ulepszyć gildie na poziom 2!"), out);
        assertTrue(out.contains(TAG + "&cNie posiadasz wymaganych przedmiotów!"), out);
        assertTrue(out.contains(TAG + "&cNie posiadasz wystarczającej ilości pieniędzy"), out);
        assertTrue(out.contains("[title Ala] &2GRATULACJE! | &aUlepszono gildie na poziom 2!\n[closed Ala] &4Ulepsz gildie\n"
                + "[inv Ala]\n  armor"), out);
        // 500 granted leaves 50, so the level-2 purchase took 450 along with the five emerald
        // blocks.
        assertEquals(50, balance("Ala"));

        // Ten players are invited in turn: with Ala and Ola already in, P9 becomes the eleventh
        // member and P10 is refused by the raised limit of 11.
        List<String> lines = new ArrayList<>();
        for (int i = 1; i <= 10; i++) {
            lines.addAll(List.of("join P" + i, "Ala /g zapros P" + i, "P" + i + " /g dolacz ABC"));
        }
        out = host.run(lines.toArray(String[]::new));
        assertTrue(out.contains("[to P9]  &b&lGILDIE &8» &aDołączyłeś do gildii"), out);
        assertTrue(out.contains(TAG + "&cTwoja gildia osiągnęła limit członków! (11 osób)"), out);
        // Reopening the upgrade menu marks the bought level as the current one.
        assertTrue(host.run("Ala /g ulepsz").contains("&a&nTo jest aktualny poziom!"));
    }

    @Test
    void validityIsExtendedWithTheItemsOnlyInTheLastDays() {
        start(FOUND);
        // The first przedluz runs with no items and opens the required-items menu; after the
        // diamonds and emeralds are given the second one extends and empties the inventory, and
        // the third is refused with the time left before extending is allowed again.
        String out = host.run("Ala /g przedluz", "give Ala DIAMOND 5", "give Ala EMERALD 10", "Ala /g przedluz", "inv Ala",
                "Ala /g przedluz");
        assertTrue(out.contains("[open Ala] &4Wymagane przedmioty (27)\n"), out);
        assertTrue(out.contains("  11: DIAMOND x5 [&7, &7Posiadasz w ekwipunku: &e0&8/&e5, &7]\n"
                + "  12: EMERALD x10 [&7, &7Posiadasz w ekwipunku: &e0&8/&e10, &7]"), out);
        assertTrue(out.contains(TAG + "&aPrzedłużyłeś gildie do &6"), out);
        assertTrue(out.contains("[inv Ala]\n  armor"), out);
        assertTrue(out.contains(TAG + "&cWażność gildii możesz przedłużyć dopiero za &a13d 23h"), out);
    }

    @Test
    void regenerationPaysForTheLoggedBlocksAndRestoresTenATick() throws IOException {
        // The TNT night window is set twelve hours ahead and only one minute long, so it is not
        // active while the test runs; together with createWarProtection 0 the explosion below is
        // logged for regeneration.
        LocalTime night = LocalTime.now().plusHours(12);
        file("config.yml", "createWarProtection: 0", "tntProtectionStart: '" + night.format(HH_MM) + "'",
                "tntProtectionEnd: '" + night.plusMinutes(1).format(HH_MM) + "'");
        start(FOUND);
        // The first regeneruj finds nothing to restore; after the explosion, click 30 grants Ola
        // the regeneration permission, a count of 15 prices part of the log and the plain command
        // prices all of it.
        String out = host.run("Ala /g regeneruj", "explode 510 3 510", "Ala /g uprawnienia Ola", "click Ala 30", "Ola /g regeneruj",
                "Ala /g regeneruj 15", "Ala /g regeneruj", "click Ala 12", "money Ala 500", "click Ala 12", "tick 9");
        assertTrue(out.contains(TAG + "&cNie znaleziono bloków do zregenerowania!"), out);
        // At 5.0 a block, 15 blocks cost 75.0 and the full 93 cost 465.0.
        assertTrue(out.contains(" &8x &7Ilość bloków do zregenerowania: &615,  &8x &7Koszt regeneracji: &6$75.0"), out);
        assertTrue(out.contains(" &8x &7Ilość bloków do zregenerowania: &693,  &8x &7Koszt regeneracji: &6$465.0"), out);
        assertTrue(out.contains(TAG + "&cNie posiadasz wystarczającej ilości pieniędzy"), out);
        assertTrue(out.contains("[title Ala] &6CZEKAJ | &eTrwa regenerowanie terenu..."), out);
        assertFalse(out.contains("SUKCES"), out);
        // 500 granted minus 465 leaves 35; at ten blocks a tick, nine ticks restore 90 of the 93
        // blocks, so no success title has appeared yet.
        assertEquals(35, balance("Ala"));

        // The tenth tick restores the last 3 blocks and reports success; the grass on top and the
        // dirt below are back.
        assertTrue(host.run("tick").contains("[title Ala] &aSUKCES | &aTeren został zregenerowany"));
        assertEquals(Material.GRASS, block(510, 3, 510));
        assertEquals(Material.DIRT, block(511, 1, 510));
        assertTrue(host.run("Ala /g regeneruj").contains(TAG + "&cNie znaleziono bloków do zregenerowania!"));

        // Ola's menu was opened before Ala paid; buying from it now finds an empty log, so nothing
        // is charged, no exception is printed and her 500 stays.
        out = host.run("money Ola 500", "click Ola 12", "tick");
        assertTrue(out.contains("[to Ola]  &b&lGILDIE &8» &cNie znaleziono bloków do zregenerowania!"), out);
        assertFalse(out.contains("exception"), out);
        assertEquals(500, balance("Ola"));
    }

    @Test
    void theTreasuryKeepsWhatMembersPutThereAcrossARestart() {
        start(FOUND);
        // Slot 54 lies past the treasury's 54 slots; clicking it moves Ala's 7 gold ingots into
        // the treasury before the menu is closed.
        String out = host.run("give Ala GOLD_INGOT 7", "Ala /g sejf", "click Ala 54", "close Ala");
        assertTrue(out.contains("[open Ala] &6Skarbiec gildii (54)\n[moved Ala] GOLD_INGOT x7"), out);

        out = restart("join Ala", "Ala /g skarbiec");
        assertTrue(out.contains("[open Ala] &6Skarbiec gildii (54)\n  0: GOLD_INGOT x7"), out);
    }

    @Test
    void missionsAreStartedAdvancedByPlayPaidToEveryMemberAndResetByTheOwner() {
        start(FOUND);
        // Ola is made vice-leader first; then each of the six missions in slots 10 to 14 and 16 is
        // opened, started with click 10 and followed by click 35.
        List<String> lines = new ArrayList<>(List.of("Ala /g zastepca Ola", "Ala /g misje"));
        for (int mission : new int[] {10, 11, 12, 13, 14, 16}) {
            lines.addAll(List.of("click Ala " + mission, "click Ala 10", "click Ala 35"));
        }
        // The following lines give the started missions one step of play each: a break, two
        // placements, a player kill, a mob kill, a move, and an alliance with the new guild XYZ
        // that completes the alliance mission after Ola has quit.
        lines.addAll(List.of("close Ala", "break Ala 510 3 510", "place Ala 510 3 510 STONE", "place Ala 510 4 510 STONE",
                "join Ela", "kill Ela Ala", "kill ZOMBIE Ala", "move Ala 501 31 500", "quit Ola", "give Ela DIAMOND 16",
                "give Ela EMERALD 32", "tp Ela -500 4 -500", "Ela /g zaloz XYZ Xyz", "Ala /g sojusz XYZ", "Ela /g sojusz ABC"));
        String out = host.run(lines.toArray(String[]::new));
        assertTrue(out.contains("[open Ala] &eLista misji (36)\n"), out);
        assertTrue(out.contains("10: GREEN_RECORD x1 \"&aROZPOCZNIJ PIERWSZĄ MISJE\" [ &8x &7Poziom: &e1,  &8x &7Wymagana ilość: &c5000"), out);
        assertTrue(out.contains(TAG + "&7Ukończono poziom &61 &7misji gildii &6Zawarte sojusze&7! &aGratulacje! &7Na Twoje konto wpłynęło &e$100.0"), out);
        // Every ABC member, Ola included although offline, receives the 100.0 reward; Ela, owner
        // of XYZ, receives nothing.
        assertEquals(100, balance("Ala"));
        assertEquals(100, balance("Ola"));
        assertEquals(0, balance("Ela"));

        // Each mission is reopened in turn to read the progress its single step left.
        out = host.run("Ala /g misje", "click Ala 10", "click Ala 35", "click Ala 11", "click Ala 35", "click Ala 12",
                "click Ala 35", "click Ala 13", "click Ala 35", "click Ala 14", "click Ala 35", "click Ala 16");
        for (String progress : List.of("&a1&8/&c5000", "&a2&8/&c5000", "&a1&8/&c10]", "&a1&8/&c100]", "&a1&8/&c10000")) {
            assertTrue(out.contains("&7Postęp: " + progress), progress + "\n" + out);
        }
        // The completed alliance mission shows level 1 unlocked and level 2 in progress at 1 of 3
        // for a 300.0 reward.
        assertTrue(out.contains("  10: GREEN_RECORD x1 \"&aODBLOKOWANE\" [ &8x &7Poziom: &e1,  &8x &7Wymagana ilość: &c1,  "
                + "&8x &7Nagroda za ukończenie: &e$100.0]\n  11: YELLOW_FLOWER x1 \"&aW TRAKCIE\" [ &8x &7Poziom: &e2,  "
                + "&8x &7Nagroda za ukończenie: &e$300.0,  &8x &7Postęp: &a1&8/&c3]"), out);

        // Ola, vice-leader but not owner, is refused the reset in slot 31; Ala's click on the same
        // slot resets the guild's mission progress.
        out = host.run("join Ola", "Ola /g misje", "click Ola 16", "click Ola 31", "click Ala 31");
        assertTrue(out.contains("[to Ola]  &b&lGILDIE &8» &cNie jesteś właścicielem gildii!"), out);
        assertTrue(out.contains("  10: YELLOW_FLOWER x1 \"&aW TRAKCIE\" [ &8x &7Poziom: &e1,  &8x &7Nagroda za ukończenie: &e$100.0,  "
                + "&8x &7Postęp: &a0&8/&c1]\n"), out);
        assertTrue(out.contains(TAG + "&aPostęp misji gildii został zresetowany!"), out);
    }

    @Test
    void aMissionLevelIsCompleteWhenTheCountReachesItsAmountAndPaysThatLevelsMoney() throws IOException {
        // A single BLOCK_BREAK mission with two levels: 2 breaks pay 10.0 and 3 breaks pay 30.0.
        file("missions.yml", "missions:", "  1:", "    itemInGui: {material: STONE}", "    type: BLOCK_BREAK",
                "    missionName: Kopanie", "    levels:", "      1: {requiredAmountToCompleteLevel: 2, giveMoney: 10.0}",
                "      2: {requiredAmountToCompleteLevel: 3, giveMoney: 30.0}");
        start(FOUND);
        // The assertions fix where each completion message and its level-up sound fall among the
        // four break lines.
        String out = host.run("Ala /g misje", "click Ala 10", "click Ala 10", "close Ala", "quit Ola", "break Ala 510 3 510",
                "break Ala 511 3 510", "break Ala 512 3 510", "break Ala 513 3 510", "Ala /g misje", "click Ala 10");
        assertTrue(out.contains("[break Ala] GRASS at 510 3 510\n[sound Ala] ENTITY_PLAYER_LEVELUP\n" + TAG + "&7Ukończono poziom &61 "
                + "&7misji gildii &6Kopanie&7! &aGratulacje! &7Na Twoje konto wpłynęło &e$10.0\n[break Ala] GRASS at 511 3 510\n"), out);
        assertTrue(out.contains(TAG + "&7Ukończono poziom &62 &7misji gildii &6Kopanie&7! &aGratulacje! &7Na Twoje konto wpłynęło "
                + "&e$30.0\n[break Ala] GRASS at 512 3 510\n[break Ala] GRASS at 513 3 510\n[open Ala]"), out);
        // 10.0 plus 30.0 gives 40 to Ala, and Ola, who quit before the breaks, gets the same.
        assertEquals(40, balance("Ala"));
        assertEquals(40, balance("Ola"));
        assertTrue(out.contains("11: GREEN_RECORD x1 \"&aODBLOKOWANE\" [ &8x &7Poziom: &e2"), out);
    }

    @Test
    void theOwnerTogglesAMembersPermissionAndTheChangeIsSaved() {
        start(FOUND);
        // The checks run against the guild as loaded after a restart: Ola, a plain member, lacks
        // the treasury permission by default and cannot open the permissions menu, Ala cannot edit
        // her own entry, and click 32 switches Ola's treasury permission on.
        String out = restart("join Ala", "join Ola", "Ola /g sejf", "Ola /g uprawnienia Ala", "Ala /g uprawnienia Ala",
                "Ala /g uprawnienia Ola", "click Ala 32");
        assertTrue(out.contains("[to Ola]  &b&lGILDIE &8» &cNie posiadasz uprawnień do sejfu gildii!"), out);
        assertTrue(out.contains("[to Ola]  &b&lGILDIE &8» &cNie jesteś właścicielem gildii!"), out);
        assertTrue(out.contains(TAG + "&cNie możesz edytować uprawnień właścicielowi gildii"), out);
        assertTrue(out.contains("  10: DIAMOND_PICKAXE x1 \"&7Niszczenie bloków\" [&7To uprawnienie jest &2WŁĄCZONE&7!, &cKliknij aby wyłączyć]"), out);
        assertTrue(out.contains("  16: LAVA_BUCKET x1 \"&7Rozlewanie lawy\" [&7To uprawnienie jest &4WYŁĄCZONE&7!"), out);
        assertTrue(out.contains("  32: ENDER_CHEST x1 \"&7Dostęp do komendy /g sejf\" [&7To uprawnienie jest &2WŁĄCZONE&7!"), out);

        // After a second restart the switched permission still lets Ola open the treasury.
        out = restart("join Ola", "Ola /g sejf");
        assertTrue(out.contains("[open Ola] &6Skarbiec gildii (54)"), out);
    }

    @Test
    void theItemsEditorSavesTheCreationItemsThatItemyThenShows() {
        // Adm is refused /ag until opped; the editor opens with the default 16 diamonds and 32
        // emeralds, and after clicks on slots 0 and 36 and closing, the saved set is the 3 gold
        // ingots and the emeralds.
        String out = start("join Adm", "Adm /ag ustawitemy", "op Adm", "give Adm GOLD_INGOT 3", "Adm /ag ustawprzedmioty",
                "click Adm 0", "click Adm 36", "close Adm");
        assertTrue(out.contains("[to Adm] &cNie posiadasz uprawnienia &6afterowegildie.admin&c!"), out);
        assertTrue(out.contains("[open Adm] &cEdytuj przedmioty na gildie (36)\n  0: DIAMOND x16\n  1: EMERALD x32\n"), out);
        assertTrue(out.contains("[to Adm]  &b&lAGILDIE &8» &aZapisano przedmioty potrzebne na gildie!"), out);

        out = restart("join Adm", "give Adm EMERALD 5", "Adm /g itemy");
        // The owned counts come from Adm's inventory: 0 of 3 gold and the 5 emeralds given against
        // 32.
        assertTrue(out.contains("  11: GOLD_INGOT x3 [&7, &7Posiadasz w ekwipunku: &e0&8/&e3, &7]\n"
                + "  12: EMERALD x32 [&7, &7Posiadasz w ekwipunku: &e5&8/&e32, &7]"), out);
    }

    @Test
    void aGuildWhoseValidityRunsOutIsDeletedWithABroadcast() throws IOException {
        // A validity time of 0 lets ABC expire at the next check; none happens within 1199 ticks
        // and one has happened two ticks later.
        file("config.yml", "createValidityTime: 0");
        start(FOUND);
        assertFalse(host.run("tick 1199").contains("wygasła"));
        String out = host.run("tick", "tick", "Ala /g info ABC");
        assertTrue(out.contains("[to Ola]  &b&lGILDIE &8» &7Gildia &aAlfa &8(&2ABC&8) &7wygasła!"), out);
        assertTrue(out.contains(TAG + "&cGildia o takim tagu nie istnieje!"), out);
        // Deleting the guild also clears the heart block at 500 30 500.
        assertEquals(Material.AIR, block(500, 30, 500));
    }

    @Test
    void membersWithoutTheRoleOrGuildPermissionAMenuNeedsAreRefused() {
        start(FOUND);
        // Ola is a plain member of ABC and Ela has no guild, so every command here is refused and
        // no menu opens.
        String out = host.run("Ola /g misje", "Ola /g regeneruj", "Ola /g powieksz", "Ola /g przedluz", "Ola /g ulepsz",
                "join Ela", "Ela /g sejf");
        assertTrue(out.contains("[to Ola]  &b&lGILDIE &8» &cNie posiadasz uprawnień do sprawdzania misji gildii!"), out);
        assertTrue(out.contains("[to Ola]  &b&lGILDIE &8» &cNie posiadasz uprawnień do regenerowania terenu gildii!"), out);
        // Two of powieksz, przedluz and ulepsz give the vice-leader-or-owner refusal, counted
        // exactly; the third gives the owner-only refusal checked next.
        assertEquals(2, out.split("\\[to Ola]  &b&lGILDIE &8» &cNie jesteś VLiderem lub właścicielem gildii!").length - 1, out);
        assertTrue(out.contains("[to Ola]  &b&lGILDIE &8» &cNie jesteś właścicielem gildii!"), out);
        assertTrue(out.contains("[to Ela]  &b&lGILDIE &8» &cNie posiadasz gildii!"), out);
        assertFalse(out.contains("[open"), out);
    }
}
