/*
 * Exercises the guild plug-in's in-world rules through a Host running only this module's classes:
 * building and bucket rules, region bounds and centre, entry titles, PvP, alliance chat, war and
 * hearts, TNT, kill points and bans. start replays a fixed founding script so every test begins
 * with ABC (owner Ala, member Ela) at 500 500, XYZ (owner Ola) at -500 -500 and an opped Adm, then
 * runs the test's own lines and returns only their output. config edits the saved config.yml in
 * place and has the running plug-in reload it, so it can only follow start.
 */
package pl.welletra.gildie;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalTime;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import host.Host;

/**
 * The listeners' rules, the war, kills and bans, driven through the host.
 */
class GildieRulesTest {
    /**
     * Tail of a guild message header after the recipient's name; assertions put "[to Name" in
     * front of it.
     */
    private static final String G = "]  &b&lGILDIE &8» ";

    @TempDir
    Path root;
    Host host;

    @AfterEach
    void stop() {
        host.stop();
    }

    /**
     * Ala founds ABC at 500 500 (heart at 500 30 500, land from 450 to 550), Ola founds XYZ far away, Ela joins
     * ABC and the operator Adm is online; then these lines run.
     */
    private String start(String... lines) {
        host = new Host(root, null, List.of(Path.of("target/classes")));
        // The founding output is discarded, so assertions see only what the test's own lines
        // produce.
        host.run("join Ala", "give Ala DIAMOND 16", "give Ala EMERALD 32", "tp Ala 500 4 500", "Ala /g zaloz ABC Alfa",
                "join Ola", "give Ola DIAMOND 16", "give Ola EMERALD 32", "tp Ola -500 4 -500", "Ola /g zaloz XYZ Xyz",
                "join Ela", "Ala /g zapros Ela", "Ela /g dolacz ABC", "join Adm", "op Adm");
        return host.run(lines);
    }

    private Material block(int x, int y, int z) {
        return host.getServer().getWorld("world").getType(x, y, z);
    }

    @Test
    void onlyMembersWithTheGuildsPermissionsBuildInTheRegionAndNobodyInTheCentre() {
        // Bob, in no guild, is refused every build action until granted
        // afterowegildie.admin.build; plain members Ela and Eli lack the obsidian, TNT, water and
        // lava permissions but may break grass, while the owner Ala is stopped only in the centre;
        // /tpa is refused to a member standing in the region.
        String out = start("join Bob", "tp Bob 510 4 510", "break Bob 510 3 510", "place Bob 510 4 510 STONE",
                "give Bob WATER_BUCKET", "bucket Bob empty 510 3 510", "bucket Bob fill 510 3 510",
                "perm Bob afterowegildie.admin.build", "break Bob 510 3 510", "break Bob 500 30 500",
                "give Ela WATER_BUCKET", "bucket Ela empty 513 3 513", "place Ela 511 4 511 OBSIDIAN", "place Ela 511 4 511 TNT",
                "block 512 3 512 OBSIDIAN", "break Ela 512 3 512", "break Ela 514 3 514",
                "join Eli", "Ala /g zapros Eli", "Eli /g dolacz ABC", "give Eli LAVA_BUCKET", "bucket Eli empty 513 3 513",
                "break Ala 500 30 500", "place Ala 503 36 503 STONE", "place Ala 511 4 511 OBSIDIAN", "break Ala 512 3 512",
                "tp Ela 510 4 510", "Ela /tpa Ala", "tp Eli 0 4 0", "Eli /tpa Ala");
        assertTrue(out.contains("[to Bob" + G + "&cNie możesz niszczyć bloków na terenie wrogiej gildii!\n[break Bob] cancelled"), out);
        assertTrue(out.contains("[to Bob" + G + "&cNie możesz budować na terenie wrogiej gildii!\n[place Bob] cancelled"), out);
        assertTrue(out.contains("[to Bob" + G + "&cNie możesz rozlewać wody i lawy na terenie wrogiej gildii!\n[bucket Bob] cancelled"), out);
        assertTrue(out.contains("[to Bob" + G + "&cNie możesz używać wiaderek na terenie wrogiej gildii!\n[bucket Bob] cancelled"), out);
        // With the admin build permission Bob breaks grass, yet the next break, of the heart block
        // at 500 30 500, is still cancelled.
        assertTrue(out.contains("[break Bob] GRASS at 510 3 510\n[break Bob] cancelled\n"), out);
        assertTrue(out.contains("[to Ela" + G + "&cNie posiadasz uprawnień do stawiania obsydianu na terenie gildii!"), out);
        assertTrue(out.contains("[to Ela" + G + "&cNie posiadasz uprawnień do stawiania tnt na terenie gildii!"), out);
        assertTrue(out.contains("[to Ela" + G + "&cNie posiadasz uprawnień do niszczenia obsydianu na terenie gildii!"), out);
        assertTrue(out.contains("[to Ela" + G + "&cNie posiadasz uprawnień do rozlewania wody na terenie gildii!"), out);
        assertTrue(out.contains("[break Ela] GRASS at 514 3 514"), out);
        assertTrue(out.contains("[to Eli" + G + "&cNie posiadasz uprawnień do rozlewania lawy na terenie gildii!"), out);
        assertTrue(out.contains("[to Ala" + G + "&cNie można niszczyć bloków w centrum gildii!"), out);
        assertTrue(out.contains("[to Ala" + G + "&cNie można stawiać bloków w centrum gildii!"), out);
        assertTrue(out.contains("[place Ala] OBSIDIAN at 511 4 511\n[break Ala] OBSIDIAN at 512 3 512"), out);
        assertTrue(out.contains("[to Ela" + G + "&cNie posiadasz uprawnień do używania /tpa na terenie gildii!"), out);
        // At 0 4 0 no region applies, so the command reaches the host, which has no /tpa.
        assertTrue(out.contains("[to Eli] Unknown command"), out);
        assertEquals(Material.BEDROCK, block(500, 30, 500));
        assertEquals(Material.AIR, block(511, 4, 510));
    }

    @Test
    void theRegionIsABoxWithinTheBorderWithItsEdgesAndACentre() {
        // The land runs from 450 to 550 inclusive: 550 and 450 are refused while 551 and 449 are
        // not; the centre covers 503 36 497 and 500 29 500 but not 503 37 497 or 504 30 500;
        // founding at x 29999901 is too close to the border while 29999900 is allowed.
        String out = start("join Bob", "break Bob 550 3 550", "break Bob 551 3 500", "break Bob 500 3 450", "break Bob 500 3 449",
                "place Ala 503 36 497 STONE", "place Ala 503 37 497 STONE", "place Ala 500 29 500 STONE", "place Ala 504 30 500 STONE",
                "join Ula", "give Ula DIAMOND 16", "give Ula EMERALD 32", "tp Ula 29999901 4 0", "Ula /g zaloz UUU Ulal",
                "tp Ula 29999900 4 0", "Ula /g zaloz UUU Ulal");
        assertTrue(out.contains("[break Bob] cancelled\n[break Bob] GRASS at 551 3 500\n"), out);
        assertTrue(out.contains("[break Bob] cancelled\n[break Bob] GRASS at 500 3 449\n"), out);
        // Exactly the two placements inside the centre are refused.
        assertEquals(2, out.split("stawiać bloków w centrum").length - 1, out);
        assertTrue(out.contains("[place Ala] STONE at 503 37 497"), out);
        assertTrue(out.contains("[place Ala] STONE at 504 30 500"), out);
        assertTrue(out.contains("[to Ula" + G + "&cJesteś zbyt blisko granicy mapy!"), out);
        assertTrue(out.contains("stworzył gildie &6Ulal"), out);
    }

    @Test
    void walkingOrTeleportingInAndOutOfARegionShowsTitles() {
        // The lines print only titles, so the whole output is compared: walking in at 460 and out
        // at 440, then teleporting in to 540 and out to 0 0, each gives one title.
        String out = start("join Bob", "move Bob 460 4 460", "move Bob 440 4 460", "tp Bob 540 4 540", "tp Bob 0 4 0");
        assertEquals("[title Bob] &a&lWKROCZYŁEŚ | &eNa teren gildii ABC\n[title Bob] &c&lOPUŚCIŁEŚ | &eTeren gildii ABC\n"
                + "[title Bob] &a&lWKROCZYŁEŚ | &eNa teren gildii ABC\n[title Bob] &c&lOPUŚCIŁEŚ | &eTeren gildii ABC\n", out);
    }

    @Test
    void membersAndAlliesHurtEachOtherOnlyWithPvpOn() {
        // Ala's hit on Ela is cancelled with ABC PvP off; Ela may not toggle it but Ala can, after
        // which Ela hurts Ala. Ola hurts Ela while unallied, is cancelled once allied, and hurts
        // her again after Ola switches alliance PvP on, Ela having been refused that switch.
        String out = start("damage Ala Ela 2", "Ela /g pvp", "Ala /g pvp", "damage Ela Ala 3", "damage Ola Ela 1",
                "Ala /g sojusz XYZ", "Ola /g sojusz ABC", "damage Ola Ela 2", "Ela /g spvp", "Ola /g spvp", "damage Ola Ela 4");
        assertTrue(out.contains("[damage Ala] cancelled"), out);
        assertTrue(out.contains("[to Ela" + G + "&cNie posiadasz uprawnień do zarządzania pvp w gildii!"), out);
        assertTrue(out.contains("[hurt Ala] 3 by Ela\n[hurt Ela] 1 by Ola\n"), out);
        assertTrue(out.contains("[damage Ola] cancelled"), out);
        assertTrue(out.contains("[to Ela" + G + "&cNie jesteś VLiderem lub właścicielem gildii!"), out);
        assertTrue(out.contains("[hurt Ela] 4 by Ola"), out);
    }

    /**
     * A chat plug-in's format with the placeholders that the guilds fill.
     */
    public static class ChatFormat implements Listener {
        @EventHandler
        public void onChat(AsyncPlayerChatEvent event) {
            // %1$s and %2$s are the sender's name and message in Bukkit's chat format; {TAG} and
            // {POINTS} are left for the guild plug-in to replace.
            event.setFormat("{TAG}{POINTS} <%1$s> %2$s");
        }
    }

    @Test
    void alliesInviteAndAcceptAndChatGoesToTheGuildTheAlliesOrEveryone() {
        // An alliance needs both sides, Ala inviting XYZ and Ola accepting; the broadcast reaches
        // Bob, who is in no guild.
        String out = start("join Bob", "Ala /g sojusz XYZ", "Ola /g sojusz ABC");
        assertTrue(out.contains("[to Ola] &7Zostałeś zaproszony do sojuszu z gildia &6Alfa &8(&6ABC&8) &7przez &6Ala"), out);
        assertTrue(out.contains("[to Bob" + G + "&7Gildia &6Alfa &8(&6ABC&8) &7zawarła sojusz z gildią &6Xyz &8(&6XYZ&8)!"), out);
        // The format listener is registered under the guild plug-in only now, so the chat lines
        // below run with it.
        host.getServer().getPluginManager().registerEvents(new ChatFormat(), host.getServer().getPluginManager().getPlugin("AfteroweGildie"));
        // One ! sends to ABC only, !! to ABC and its ally XYZ, and no prefix to everyone with the
        // tag and points filled in; Bob has no guild, so his !hi stays plain chat showing only his
        // 1000 points.
        out = host.run("Ela say !hej", "Ela say !!cześć", "Ala say witam", "Bob say !hi");
        assertTrue(out.contains("[to Ala] &6[CZAT GILDII] &7Ela &8» &ahej\n[to Ela] &6[CZAT GILDII] &7Ela &8» &ahej\n[to"), out);
        assertFalse(out.contains("[to Ola] &6[CZAT GILDII]"), out);
        assertTrue(out.contains("[to Ola] &6[CZAT SOJUSZU] &7Ela &8» &ecześć"), out);
        assertFalse(out.contains("[to Bob] &6[CZAT"), out);
        assertTrue(out.contains("[to Bob] &8[&c&lABC&8] 1000 <Ala> witam"), out);
        assertTrue(out.contains("[to Ala] 1000 <Bob> !hi"), out);
    }

    @Test
    void atWarAMemberTakesTheHeartsLivesUntilTheGuildFalls() {
        // Ola, beside ABC's heart, may not hit it without a war; the war command is then tried
        // with no tag, by Ela who is no leader, with an unknown tag, with Ola's own tag and by
        // guildless Bob, before Ola starts the war on ABC.
        String out = start("tp Ola 505 31 500", "interact Ola LEFT_CLICK_BLOCK 500 30 500", "Ola /g wojna", "Ela /g wojna XYZ",
                "Ola /g wojna QQQ", "Ola /g wojna XYZ", "join Bob", "Bob /g wojna ABC", "Ola /g wojna ABC",
                "interact Ola RIGHT_CLICK_BLOCK 500 30 500", "Adm /ag ochrona ABC 0s", "interact Ola LEFT_CLICK_BLOCK 500 30 500",
                "interact Ola LEFT_CLICK_BLOCK 500 30 500", "kill Ala Ola", "break Ola 510 3 510", "tick 200", "break Ola 510 3 511");
        // After the admin clears ABC's protection one hit takes a heart and a new protection
        // follows, so the next hit reports 11h 59m; killing Ala lets Ola break in ABC's land until
        // the 200 ticks have passed.
        assertTrue(out.contains("[to Ola" + G + "&cNie masz wojny z tą gildią! Wpisz /g wojna ABC aby rozpocząć wojnę"), out);
        assertTrue(out.contains("[to Ola] &cPrawidłowe użycie komendy: &7/g wojna (Tag gildii)"), out);
        assertTrue(out.contains("[to Ela" + G + "&cNie jesteś VLiderem lub właścicielem gildii!"), out);
        assertTrue(out.contains("[to Ola" + G + "&cGildia o takim tagu nie istnieje!"), out);
        assertTrue(out.contains("[to Ola" + G + "&cNie możesz rozpocząć wojny z własną gildią!"), out);
        assertFalse(out.contains("wojnę z gildią &6Xyz"), out);
        assertTrue(out.contains("[to Bob" + G + "&cNie posiadasz gildii!"), out);
        assertTrue(out.contains("[to Ola" + G + "&aRozpocząłeś wojnę z gildią &6Alfa &8(&6ABC&8)"), out);
        assertTrue(out.contains("[to Ola" + G + "&cTa gildia ma ochronę jeszcze przez 23h 59m"), out);
        assertTrue(out.contains("[to Ola" + G + "&7Twoja gildia zabrała jedno &4serce gildii &cAlfa &8(&4ABC&8)&7!\n"
                + "[to Ala" + G + "&7Gildia &cXyz &8(&4XYZ&8) &7zabrała Wam jedno &4serce gildii&7!\n"), out);
        assertTrue(out.contains("[to Bob" + G + "&7Gildia &aXyz &8(&2XYZ&8) &7zabrała serce gildii &cAlfa &8(&4ABC&8)&7!"), out);
        assertTrue(out.contains("[to Ola" + G + "&cTa gildia ma ochronę jeszcze przez 11h 59m"), out);
        assertTrue(out.contains("[to Ola" + G + "&cZabiłeś gracza z wrogiej gildii!"), out);
        assertTrue(out.contains("[break Ola] GRASS at 510 3 510\n"), out);
        assertTrue(out.contains("[to Ola" + G + "&cNie możesz niszczyć bloków na terenie wrogiej gildii!"), out);

        // Two more hearts, each after clearing the protection, make ABC fall: the win is
        // broadcast, the tag no longer exists, the heart block is gone and XYZ's info shows 6
        // lives.
        out = host.run("Adm /ag ochrona ABC 0s", "interact Ola LEFT_CLICK_BLOCK 500 30 500", "Adm /ag ochrona ABC 0s",
                "interact Ola LEFT_CLICK_BLOCK 500 30 500", "tick", "Ola /g info ABC", "Ola /g info XYZ");
        assertTrue(out.contains("[to Bob" + G + "&7Gildia &aXyz &8(&2XYZ&8) &7wygrała wojnę z gildią &cAlfa &8(&4ABC&8)&7!"), out);
        assertTrue(out.contains("[to Ola" + G + "&cGildia o takim tagu nie istnieje!"), out);
        assertTrue(out.contains("[to Ola]  &8* &7Życia: &c6"), out);
        assertEquals(Material.AIR, block(500, 30, 500));
    }

    /**
     * Sets config.yml's TNT night window to start and end these many hours from now, with more keys set to values
     * (key: value lines) if given, and has the admin reload the file.
     */
    private void config(int from, int to, String... lines) throws IOException {
        Path file = root.resolve("plugins/AfteroweGildie/config.yml");
        // LocalTime.toString begins with HH:mm, so its first five characters are the window
        // bounds; hours wrap at midnight, so config(-1, -2) puts the start one hour after the end.
        String text = Files.readString(file).replaceAll("tntProtectionStart: .*", "tntProtectionStart: '" + LocalTime.now()
                .plusHours(from).toString().substring(0, 5) + "'").replaceAll("tntProtectionEnd: .*", "tntProtectionEnd: '"
                + LocalTime.now().plusHours(to).toString().substring(0, 5) + "'");
        for (String line : lines) {
            // Each extra line replaces the first line starting with its key and ": "; the key is
            // used as a regular expression, so it must match a line already in the file.
            text = text.replaceFirst(line.split(":")[0] + ": .*", line);
        }
        Files.writeString(file, text);
        // The reload makes the running plug-in read the edited file.
        host.run("Adm /ag reload");
    }

    @Test
    void tntInARegionBreaksBlocksLocksBuildingAndIsLoggedUnlessProtected() throws IOException {
        // Protection is cleared and obsidian and sand placed beside 510 4 510, then config moves
        // the TNT window an hour ahead and sets OBSIDIAN to 100.0 and SAND to 0.0.
        start("Adm /ag ochrona ABC 0s", "block 511 4 510 OBSIDIAN", "block 509 4 510 SAND");
        config(1, 2, "OBSIDIAN: 100.0", "SAND: 0.0");
        // The blast locks building in ABC's region for about two minutes, so Ala's placement is
        // cancelled while her break still goes through.
        String out = host.run("explode 510 4 510", "place Ala 520 4 520 STONE", "break Ala 521 3 521");
        assertTrue(out.contains("[to Ela" + G + "&cNa terenie gildii wybuchło TNT! Nie możesz budować przez 1m 59s"), out);
        assertTrue(out.contains(" blocks destroyed\n[to Ala" + G + "&cNa terenie gildii wybuchło TNT! Nie możesz budować przez "), out);
        assertTrue(out.contains("[place Ala] cancelled\n[break Ala] GRASS"), out);
        // Obsidian at 100.0 is destroyed while sand at 0.0 survives.
        assertEquals(Material.AIR, block(511, 4, 510));
        assertEquals(Material.SAND, block(509, 4, 510));
        // Regenerating the log puts the obsidian back within 20 ticks.
        out = host.run("money Ala 1000", "Ala /g regeneruj", "click Ala 12", "tick 20");
        assertTrue(out.contains("&7Ilość bloków do zregenerowania: &6"), out);
        assertEquals(Material.OBSIDIAN, block(511, 4, 510));

        config(-1, -2);
        out = host.run("explode 510 4 510");
        config(1, 2);
        out += host.run("Adm /ag ochrona ABC 1h", "explode 510 4 510", "Adm /ag ochrona ABC 0s", "Adm /ag tnt", "explode 510 4 510",
                "explode 600 4 600");
        // Three explosions are cancelled: the three in ABC's region, under the rewritten window,
        // under a one-hour admin protection and with TNT switched off, which is why the obsidian
        // survives; the one at 600 4 600 is not cancelled.
        assertEquals(3, out.split("\\[explode] cancelled").length - 1, out);
        assertTrue(out.contains("zostało &cwyłączone\n[explode] cancelled\n[explode] "), out);
        assertEquals(Material.OBSIDIAN, block(511, 4, 510));
    }

    @Test
    void aKillMovesPointsOnceAndTheRankingsFollow() {
        // kill names the victim then the killer; with both at 1000 the first kill moves 16 each
        // way, and the repeat is refused points on both sides, though both kills and deaths are
        // counted.
        String out = start("kill Ala Ola", "kill Ala Ola", "kill Ela", "tick 1200", "Ala /g gracz Ola", "Ala /g gracz Ala",
                "papi Ala %afterowegildie_top_user_points_1% %afterowegildie_top_user_points_4% %afterowegildie_top_guild_points_1%");
        assertTrue(out.contains("[to Ela" + G + "&7Gracz &6Ala &8(&c-16&8) &7został zabity przez &6Ola &8(&a+16&8)&7!"), out);
        assertTrue(out.contains("[title Ala] &cZGINĄŁEŚ | &7Zostałeś zabity przez &6Ola &8(&c-16 pkt&8)\n"
                + "[title Ola] &eZABÓJSTWO | &7Zabiłeś gracza &6Ala &8(&a+16 pkt&8)"), out);
        assertTrue(out.contains("[to Ola" + G + "&cOstatnio zabiłeś tego gracza! Punkty nie zostaną dodane."), out);
        assertTrue(out.contains("[to Ala" + G + "&cOstatnio zostałeś zabity przez tego gracza! Punkty nie zostaną odjęte."), out);
        assertEquals(1, out.split("\\[title Ola]").length - 1, out);
        assertTrue(out.contains("[to Ala]  &8* &7Punkty: &c1016\n[to Ala]  &8* &7Zabójstwa: &c2\n[to Ala]  &8* &7Śmierci: &c0"), out);
        assertTrue(out.contains("[to Ala]  &8* &7Punkty: &c984\n[to Ala]  &8* &7Zabójstwa: &c0\n[to Ala]  &8* &7Śmierci: &c2"), out);
        // Ala at 984 is fourth of the four online players, and XYZ, whose only member Ola has
        // 1016, leads the guild ranking.
        assertTrue(out.contains("[papi Ala] &71. &eOla &8- &61016 &74. &eAla &8- &6984 &71. &eXYZ &8- &61016"), out);
    }

    @Test
    void eloTakesMoreFromTheStrongerVictimEachSideByTheOthersConstant() {
        // Victim at 2000 and killer at 1000: Ala loses 32 to 1968 while Ola gains 24 to 1024, more
        // than the 16 each way at even points and unequal between the sides.
        String out = start("Adm /ag set Ala punkty 2000", "kill Ala Ola", "Ala /g gracz Ala", "Ala /g gracz Ola");
        assertTrue(out.contains("&7Gracz &6Ala &8(&c-32&8) &7został zabity przez &6Ola &8(&a+24&8)&7!"), out);
        assertTrue(out.contains("[to Ala]  &8* &7Punkty: &c1968\n"), out);
        assertTrue(out.contains("[to Ala]  &8* &7Punkty: &c1024\n"), out);
    }

    @Test
    void aBannedGuildsMembersAreKickedAndRefusedUntilUnbanned() {
        // The ban kicks ABC's online members Ala and Ela and kicks Ala again when she rejoins;
        // after the unban her join is let through, three kicks in all.
        String out = start("Adm /ag ban ABC Oszustwo", "join Ala", "Ola /g info ABC", "Adm /ag unban ABC", "join Ala");
        assertTrue(out.contains("[kick Ala] &cTwoja gildia została zbanowana!\n&cPowód: &6Oszustwo\n"
                + "[kick Ela] &cTwoja gildia została zbanowana!\n&cPowód: &6Oszustwo\n"), out);
        assertTrue(out.contains("[to Adm]  &b&lAGILDIE &8» &7Zbanowano gildie &6Alfa &8(&6ABC&8)&7!\n"
                + "[kick Ala] &cTwoja gildia została zbanowana!\n&cPowód: &6Oszustwo\n"), out);
        assertTrue(out.contains("[to Adm]  &b&lAGILDIE &8» &7Odbanowano gildie &6Alfa &8(&6ABC&8)&7!"), out);
        assertEquals(3, out.split("\\[kick").length - 1, out);
        // Ala is online after the join that follows the unban.
        assertNotNull(host.getServer().getPlayer("Ala"));
    }
}
