package jalvetor.mdplugins_helpop;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.sun.net.httpserver.HttpServer;

import host.Host;

class HelpopTest {
    @TempDir
    Path root;
    Host host;

    @AfterEach
    void stop() {
        host.stop();
    }

    private Host start(String... configEdits) throws IOException {
        if (configEdits.length > 0) {
            String config = Files.readString(Path.of("target/classes/config.yml"));
            for (int i = 0; i < configEdits.length; i += 2) {
                config = config.replace(configEdits[i], configEdits[i + 1]);
            }
            Path file = root.resolve("plugins/MDPlugins-Helpop/config.yml");
            Files.createDirectories(file.getParent());
            Files.writeString(file, config);
        }
        host = new Host(root, null, List.of(Path.of("target/classes")));
        return host;
    }

    @Test
    void helpopReachesEveryoneWhoMaySeeItAndAnswersTheSender() throws IOException {
        String out = start().run("join Admin", "op Admin", "join Gracz", "join Inny", "Gracz /helpop potrzebuję pomocy");
        assertTrue(out.contains("[to Admin] &8[&cHELPOP&8] &6Gracz &8» &7potrzebuję pomocy"), out);
        assertTrue(out.contains("[to Gracz] &aTwoja wiadomość została wysłana do administracji!"), out);
        assertFalse(out.contains("[to Inny]"), out);
        assertFalse(out.contains("[to Gracz] &8[&cHELPOP"), out);
    }

    @Test
    void refusalsAndAnEmptyHelpopDoNotUseTheCooldown() throws IOException {
        String out = start().run("/helpop test", "join Gracz", "join Zly", "perm Zly mdplugins.helpop.send false",
                "Zly /helpop test", "Gracz /helpop", "Gracz /helpop teraz");
        assertTrue(out.contains("[console] &cTej komendy nie można użyć z konsoli!"), out);
        assertTrue(out.contains("[to Zly] &cNie masz uprawnień do tej komendy!"), out);
        assertTrue(out.contains("[to Gracz] &cPoprawne użycie: &7/helpop <wiadomość>"), out);
        assertTrue(out.contains("[to Gracz] &aTwoja wiadomość została wysłana"), out);
    }

    @Test
    void cooldownHoldsBackForTheWholeSecondsLeftThenLetsThrough() throws IOException {
        start("cooldown-time: 30", "cooldown-time: 1");
        String out = host.run("join Gracz", "join Admin", "op Admin", "Gracz /helpop raz", "wait 5", "Gracz /helpop dwa",
                "Admin /helpop a", "Admin /helpop b");
        assertTrue(out.contains("[to Gracz] &cMusisz poczekać jeszcze &60 &csekund!"), out);
        assertFalse(out.contains("&7dwa"), out);
        assertTrue(out.contains("[to Admin] &8[&cHELPOP&8] &6Admin &8» &7b"), out);
        out = host.run("wait 1100", "Gracz /helpop trzy");
        assertTrue(out.contains("[to Admin] &8[&cHELPOP&8] &6Gracz &8» &7trzy"), out);
    }

    @Test
    void helpopIsPostedToTheDiscordWebhook() throws Exception {
        BlockingQueue<String> posts = new ArrayBlockingQueue<>(1);
        HttpServer discord = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        discord.createContext("/webhook", exchange -> {
            posts.add(exchange.getRequestMethod() + " " + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            exchange.sendResponseHeaders(204, -1);
            exchange.close();
        });
        discord.start();
        try {
            start("enable: false", "enable: true", "127.0.0.1:8080", "127.0.0.1:" + discord.getAddress().getPort())
                    .run("join Gracz", "Gracz /helpop \"zgubiłem\" dom");
            assertEquals("POST {\"content\":\"**Gracz**: \\\"zgubiłem\\\" dom\"}", posts.poll(10, TimeUnit.SECONDS));
        } finally {
            discord.stop(0);
        }
    }
}
