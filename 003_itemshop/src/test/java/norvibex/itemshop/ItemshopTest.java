/*
 * Each test drives a simulated server with script lines, then checks the messages it printed and
 * the inventories.yml the plugin wrote under the temporary root. run starts a new server on the
 * same root each time, so a second run sees the files the first one left, as after a restart,
 * while host.run goes on in the running server.
 */
package norvibex.itemshop;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import host.Host;

class ItemshopTest {
    @TempDir
    Path root;
    Host host;

    @AfterEach
    void stop() {
        host.stop();
    }

    /**
     * Stopping the old host first lets the new one start on the same directory; the plugin is
     * loaded from the compiled classes.
     */
    private String run(String... lines) {
        if (host != null) {
            host.stop();
        }
        host = new Host(root, null, List.of(Path.of("target/classes")));
        return host.run(lines);
    }

    /**
     * Throws if the plugin has not written the file yet.
     */
    private String stored() throws IOException {
        return Files.readString(root.resolve("plugins/ItemShop/inventories.yml"));
    }

    @Test
    void dajpakietStoresThePackageForOnlineAndOfflinePlayers() throws IOException {
        // Ala is online, Ola and Ela never joined, nic is no package, and Ela's line asks for the
        // permission she lacks.
        String out = run("join Admin", "op Admin", "join Ala", "Admin /itemshopdev dajpakiet Ala vip false",
                "Admin /itemshopdev dajpakiet Ola diamenty false", "Admin /itemshopdev dajpakiet Ala nic false",
                "Admin /itemshopdev dajpakiet Ela vip true");
        // Only the online player is told; the admin's lines must come in the order the commands
        // ran.
        assertTrue(out.contains("[to Ala] &8[&6&lIS&8]: &fMasz przedmioty do odebrania! &6/odbierz."), out);
        assertTrue(out.contains("[to Admin] &8[&6&lIS&8]: &fPrzydzielono pakiet vip graczowi Ala\n"
                + "[to Admin] &8[&6&lIS&8]: &fPrzydzielono pakiet diamenty graczowi Ola\n"
                + "[to Admin] &8[&6&lIS&8]: &fNie znaleziono pakietu o nazwie nic\n"), out);
        // An offline player's items are still stored, under the lowercased name, from slot 1 on.
        assertTrue(stored().contains("ola:\n      items:\n        '1':"), stored());
        assertFalse(stored().contains("ela"), stored());
        // Ela still has not joined; once she holds the package's node, the same command stores her
        // items.
        host.run("perm Ela itemshop.pakiet.vip", "Admin /itemshopdev dajpakiet Ela vip true");
        assertTrue(stored().contains("ela:"), stored());
        // With no player named, the commands come from the console. Ola had one diamenty item in
        // slot 1, and 52 more take slots up to 53.
        out = host.run(Collections.nCopies(52, "/itemshopdev dajpakiet Ola diamenty false").toArray(String[]::new));
        assertTrue(out.endsWith("[console] &cPrzydzielono pakiet diamenty graczowi Ola\n") && stored().contains("'53':"), stored());
        String full = stored();
        // With slots 1 to 53 used in a 54-slot view, the vip package no longer fits; it is refused
        // and the file stays as it was.
        assertEquals("[console] &cBrak miejsca na pakiet vip u gracza Ola\n", host.run("/itemshopdev dajpakiet Ola vip false"));
        assertEquals(full, stored());
    }

    @Test
    void odbierzOpensTheStoredItemsAndKeepsWhatIsLeftAcrossARestart() {
        // The first /odbierz finds nothing; after the grant, a second /odbierz while the view is
        // open is refused, and click 1 moves the sword out.
        String out = run("join Ala", "Ala /odbierz", "/itemshopdev dajpakiet Ala vip false", "Ala /odbierz",
                "Ala /odbierz", "click Ala 1", "close Ala");
        assertTrue(out.contains("[to Ala] &cBrak zakupionych przedmiotow! Zakupisz je na: &6www.gameserver.example"), out);
        assertTrue(out.contains("[open Ala] IS: Ala (54)\n  0: ENCHANTED_BOOK x1 \"&6&lItemShop\""), out);
        assertTrue(out.contains("[to Ala] &8[&6&lIS&8]: &f&aJuz masz otwarty itemshop!\n[moved Ala] DIAMOND_SWORD"), out);
        // On the restarted server only what was left is offered; the apple is taken, quitting
        // saves the now empty view, and the next /odbierz finds nothing.
        out = run("join Ala", "Ala /odbierz", "click Ala 2", "quit Ala", "join Ala", "Ala /odbierz");
        assertTrue(out.contains("  2: GOLDEN_APPLE:1 x8\n[moved Ala]"), out);
        assertFalse(out.contains("DIAMOND_SWORD"), out);
        assertTrue(out.endsWith("[to Ala] &cBrak zakupionych przedmiotow! Zakupisz je na: &6www.gameserver.example\n"), out);
    }

    @Test
    void whatIsLeftIsStoredAndTheMarkerNever() throws IOException {
        // Click 0 on the marker is cancelled, click 2 moves the apples into Ala's inventory, and
        // closing saves the rest.
        String out = run("join Ala", "/itemshopdev dajpakiet Ala vip false", "Ala /odbierz", "click Ala 0",
                "click Ala 2", "close Ala", "inv Ala");
        assertTrue(out.contains("[inv Ala]\n  0: GOLDEN_APPLE:1 x8\n  armor"), out);
        // One "==" type tag means one serialized item stack is stored, the sword; the marker is
        // not.
        assertEquals(1, stored().split("==").length - 1, stored());
        assertTrue(stored().contains("'1':\n          ==: org.bukkit.inventory.ItemStack\n          type: DIAMOND_SWORD"), stored());
        assertTrue(stored().contains("display-name: §bMiecz VIP\n            lore:\n            - §7Pakiet VIP\n"
                + "            enchants:\n              DAMAGE_ALL: 5"), stored());
    }

    @Test
    void zobaczShowsAPlayersStoredItems() {
        // The console gives Ola a package while she is offline, then the admin opens her stored
        // items in his own view.
        String out = run("join Admin", "op Admin", "/itemshopdev dajpakiet Ola diamenty false",
                "Admin /itemshopdev zobacz Ola");
        assertTrue(out.contains("[open Admin] IS: Ola (54)\n  0: ENCHANTED_BOOK x1 \"&6&lItemShop\" [&7Zabierz swoje przedmioty]\n"
                + "  1: DIAMOND x64\n"), out);
    }

    @Test
    void broadcastAnnouncesThePurchaseToEveryone() {
        // Underscores in the description become spaces in the message.
        String out = run("join Ala", "join Ola", "/itemshopdev broadcast Ala VIP_30_dni");
        for (String name : List.of("Ala", "Ola")) {
            assertTrue(out.contains("[to " + name + "] &e***********************************\n"
                    + "[to " + name + "] &8» &3Ala &7zakupil usluge: &3VIP 30 dni\n"
                    + "[to " + name + "] &8» &7Przez strone: &b&lGameServer.example\n"
                    + "[to " + name + "] &8» &6Dziekujemy za wsparcie serwera!\n"
                    + "[to " + name + "] &e***********************************\n"), out);
        }
        // The announcement goes to players only, not to the console.
        assertFalse(out.contains("[console]"), out);
    }

    @Test
    void reloadTakesANewPackage() throws IOException {
        // chleb is not in the config yet; this first server writes the default config to be
        // edited.
        run("/itemshopdev dajpakiet Ala chleb false");
        Path config = root.resolve("plugins/ItemShop/config.yml");
        // The potion's data value is stored as the item's damage.
        Files.writeString(config, Files.readString(config) + "  chleb:\n    items:\n      a:\n        item: BREAD\n        amount: 5\n"
                + "      b:\n        item: POTION\n        amount: 1\n        data: 8197\n      c:\n        item: ENCHANTED_BOOK\n        amount: 1\n");
        // host.run keeps the same server, so reload must read the edited file for chleb to be
        // found.
        String out = host.run("/itemshopdev reload", "/itemshopdev dajpakiet Ala chleb false");
        assertEquals("[console] &cKonfiguracja przeladowana.\n[console] &cPrzydzielono pakiet chleb graczowi Ala\n", out);
        assertTrue(stored().contains("type: BREAD\n          amount: 5"), stored());
        assertTrue(stored().contains("type: POTION\n          damage: 8197") && stored().contains("type: ENCHANTED_BOOK"), stored());
    }

    @Test
    void nonAdminsAreRefusedAndWrongArgumentCountsGetTheUsage() {
        // Ala is not an operator; each admin line gives one argument too few for its subcommand.
        String out = run("join Ala", "join Admin", "op Admin", "Ala /itemshopdev reload", "Admin /itemshopdev dajpakiet Ala",
                "Admin /itemshopdev zobacz", "Admin /itemshopdev broadcast Ala");
        assertEquals("[to Ala] &8[&6&lIS&8]: &f&4Blad: &cBrak uprawnien do tej komendy.\n"
                + "[to Admin] &8[&6&lIS&8]: &fPrawidlowe uzycie: &6/itemshopdev dajpakiet <gracz> <pakiet> <needperm>\n"
                + "[to Admin] &8[&6&lIS&8]: &fPrawidlowe uzycie: &6/itemshopdev zobacz <gracz>\n"
                + "[to Admin] &8[&6&lIS&8]: &fPrawidlowe uzycie: &6/itemshopdev broadcast <gracz> <opis>\n", out);
    }
}
