/*
 * Tests start a simulated server where Ala, with the disco permission, wears boots and a helmet
 * and Bob watches. They drive the /disco menu through script lines and read the packets each
 * client is sent. Colours are taken from Bob's packets, and the colour stepping is checked
 * directly in the last test.
 */
package pl.pelbelor.blazesv.discoarmor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashSet;
import java.util.List;
import java.util.regex.Pattern;

import org.bukkit.Color;
import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import host.Host;
import pl.pelbelor.blazesv.discoarmor.util.ColorUtils;

class DiscoArmorTest {
    @TempDir
    Path root;
    Host host;
    /**
     * Receives everything the host prints, which lets a test read what is sent while the server
     * shuts down.
     */
    ByteArrayOutputStream echo = new ByteArrayOutputStream();
    String ala;

    @BeforeEach
    void start() {
        host = new Host(root, new PrintStream(echo, true, StandardCharsets.UTF_8), List.of(Path.of("target/classes")));
        // Bob is given no permission, so he stands in for a player without the node.
        host.run("join Ala", "join Bob", "perm Ala blazesv.disco");
        // Bukkit orders armour contents boots, leggings, chestplate, helmet, so Ala wears only
        // boots and a helmet.
        host.getServer().player("Ala").getInventory().setArmorContents(new ItemStack[] {
                new ItemStack(Material.DIAMOND_BOOTS), null, null, new ItemStack(Material.IRON_HELMET)});
        // Packets about Ala's equipment begin with this text, whoever receives them.
        ala = "PacketPlayOutEntityEquipment entity " + host.getServer().player("Ala").getEntityId();
    }

    @AfterEach
    void stop() {
        host.stop();
    }

    /** The leather colours that Bob's client is sent, in order. */
    private static List<String> colours(String out) {
        // Only packets to Bob that carry a leather colour count; the text after color= is kept as
        // a hex string.
        return Pattern.compile("\\[packet -> Bob] .* color=(#\\w+)").matcher(out).results().map(m -> m.group(1)).toList();
    }

    @Test
    void discoOpensTheMenuUnderEveryNameForThoseWithTheNode() {
        // Bob lacks the node, the console is no player, and the four other lines open the menu
        // under each alias.
        String out = host.run("Bob /disco", "/disco", "Ala /disco", "Ala /discoarmor", "Ala /discozbroja", "Ala /blazesv:disco");
        assertTrue(out.contains("[to Bob] &8[&4&l!&8] &7Nie masz uprawnien!"), out);
        assertTrue(out.contains("[console] &8[&4&l!&8] &7Nie jestes graczem!"), out);
        // Splitting on the title line makes one more piece than there are matches, so four menus
        // opened.
        assertEquals(4, out.split("\\[open Ala] &8» &5Disco zbroja \\(27\\)").length - 1, out);
        assertTrue(out.contains("  10: WOOL:14 x1 \"&cStandard\" [&7Kolory zmieniaja sie po kolei]\n"), out);
        assertTrue(out.contains("  16: BARRIER x1 \"&4Wylacz\""), out);
        assertTrue(out.contains("  0: STAINED_GLASS_PANE:7 x1 \" \"\n") && out.contains("  26: STAINED_GLASS_PANE:7"), out);
    }

    @Test
    void aModePaintsTheArmourForOthersAndForTheWearerOnlyWhileSneakingAndNoneEndsIt() {
        // Slot 10 picks the standard mode; one tick sends the first colours.
        String out = host.run("Ala /disco", "click Ala 10", "tick");
        assertTrue(out.contains("[closed Ala]") && out.contains("[to Ala] &8[&4&l!&8] &7Disco zbroja zostala wlaczona!"), out);
        // Bob sees leather in place of the real pieces, in equipment slot 4 for the head and 1 for
        // the feet; ff0f00 is one step of 15 from red.
        assertTrue(out.contains("[packet -> Bob] " + ala + " slot 4: LEATHER_HELMET x1 color=#ff0f00"), out);
        assertTrue(out.contains("[packet -> Bob] " + ala + " slot 1: LEATHER_BOOTS x1 color=#ff0f00"), out);
        // Ala herself is sent her real pieces in window 0, where slot 5 is the head and slot 8 the
        // feet.
        assertTrue(out.contains("[packet -> Ala] PacketPlayOutSetSlot window 0 slot 5: IRON_HELMET x1"), out);
        assertTrue(out.contains("[packet -> Ala] PacketPlayOutSetSlot window 0 slot 8: DIAMOND_BOOTS x1"), out);
        // The next four ticks send nothing.
        assertFalse(host.run("tick 4").contains("[packet"));
        out = host.run("sneak Ala on", "tick");
        // While sneaking, Ala is sent the leather too; 1e is 30, two steps of 15.
        assertTrue(out.contains("[packet -> Ala] PacketPlayOutSetSlot window 0 slot 5: LEATHER_HELMET x1 color=#ff1e00"), out);
        // Slot 16 turns the effect off and sends the real armour to Bob again.
        out = host.run("Ala /disco", "click Ala 16");
        assertTrue(out.contains("[to Ala] &8[&4&l!&8] &7Disco zbroja zostala wylaczona!"), out);
        assertTrue(out.contains("[packet -> Bob] " + ala + " slot 4: IRON_HELMET x1"), out);
        assertTrue(out.contains("[packet -> Bob] " + ala + " slot 1: DIAMOND_BOOTS x1"), out);
        assertFalse(host.run("tick 10").contains("[packet"));
    }

    @Test
    void eachModeColoursThePiecesItsOwnWay() {
        // 0x05 in the green channel is a step of 5 from red; each mode is chosen afresh from the
        // menu.
        assertEquals(List.of("#ff0500", "#ff0500", "#ff0500", "#ff0500"), colours(host.run("Ala /disco", "click Ala 11", "tick 5")));
        assertEquals(1, new HashSet<>(colours(host.run("Ala /disco", "click Ala 12", "tick 5"))).size());
        assertTrue(new HashSet<>(colours(host.run("Ala /disco", "click Ala 13", "tick 5"))).size() > 1);
        assertEquals(List.of("#ffffff", "#ffffff", "#ffffff", "#ffffff"), colours(host.run("Ala /disco", "click Ala 14", "tick 5")));
        // Slot 3 is a filler pane, and the click on it moves nothing.
        assertFalse(host.run("Ala /disco", "click Ala 3").contains("[moved"));
    }

    @Test
    void quittingEndsTheEffectAndDisablingResendsTheRealArmourToAll() {
        // After Ala quits, Bob gets her real helmet back and no coloured piece in the next ten
        // ticks.
        String out = host.run("Ala /disco", "click Ala 10", "quit Ala", "tick 10");
        assertTrue(out.contains("[packet -> Bob] " + ala + " slot 4: IRON_HELMET x1"), out);
        assertFalse(out.contains("color="), out);
        host.run("join Ala", "Ala /disco", "click Ala 10", "tick");
        // Clearing the echo leaves only what stopping the server printed.
        echo.reset();
        host.stop();
        out = echo.toString(StandardCharsets.UTF_8);
        assertTrue(out.contains("[packet -> Bob] " + ala + " slot 4: IRON_HELMET x1"), out);
        assertTrue(out.contains("[packet -> Ala] PacketPlayOutSetSlot window 0 slot 8: DIAMOND_BOOTS x1"), out);
    }

    @Test
    void reloadByAnOpRebuildsTheMenuFromTheEditedConfig() throws IOException {
        Path config = root.resolve("plugins/DiscoArmor/config.yml");
        String yml = Files.readString(config);
        // Cutting the file before the slot 16 entry drops the off button, and the title is
        // renamed.
        Files.writeString(config, yml.substring(0, yml.indexOf("    16:")).replace("&8>> &5Disco zbroja", "&5Nowy tytul"));
        String out = host.run("Ala /disco reload");
        // Ala is no operator, so reload is not run and the menu with the old title opens.
        assertTrue(out.contains("[open Ala] &8» &5Disco zbroja"), out);
        out = host.run("op Ala", "Ala /disco reload", "Ala /disco");
        assertTrue(out.contains("[to Ala] &8[&4&l!&8] &7Konfiguracja zostala przeladowana."), out);
        assertTrue(out.contains("[open Ala] &5Nowy tytul (27)"), out);
        // Slot 16 now holds the pane that fills every empty slot.
        assertTrue(out.contains("  16: STAINED_GLASS_PANE:7 x1 \" \"\n"), out);
    }

    @Test
    void nextWalksTheHueRingBackToRed() {
        // From red, a step of 15 raises green to 15; from 255,250,0 a step of 5 tops green at 255
        // and lowers red by 5.
        assertEquals(Color.fromRGB(255, 15, 0), ColorUtils.next(ColorUtils.FIRST, 15));
        assertEquals(Color.fromRGB(250, 255, 0), ColorUtils.next(Color.fromRGB(255, 250, 0), 5));
        Color colour = ColorUtils.FIRST;
        int steps = 0;
        do {
            colour = ColorUtils.next(colour, 15);
            steps++;
        } while (!colour.equals(ColorUtils.FIRST) && steps < 200);
        assertEquals(97, steps);
    }
}
