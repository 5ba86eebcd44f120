/*
 * Tests the update check and analytics against a resources.yml in the server folder that maps the
 * test key to a latest version and release date. One server serves every test, and each test
 * rewrites that file before acting, so the outcome follows from the version it writes. The
 * installed version is 4.0.0, so 4.1.0 and 4.0.1 count as newer while 4.0.0 and 3.9.9 do not.
 */
package com.quadetro.plugin.Voting;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;

/**
 * Runs in a surefire execution of its own that puts a test resource key (src/test/key/.RK) on the class path.
 */
@Tag("ResourceKey")
class UpdateCheckTest {

    /**
     * Both resources.yml and analytics.yml are read under this key.
     */
    private static final String KEY = "voting-test-key-for-the-standin-0001";

    private static TestServer testServer;
    private static CommandSender console;

    @BeforeAll
    static void start() {
        // The data folder is plugins/Voting inside the server folder, so two getParentFile calls
        // reach the folder where the latest version must exist before the plug-in is enabled.
        testServer = TestServer.start(dataFolder -> latest(dataFolder.getParentFile().getParentFile(), "4.1.0"));
        console = testServer.server.getConsoleSender();
    }

    @AfterAll
    static void stop() {
        testServer.stop();
    }

    private static void latest(File serverFolder, String version) {
        try {
            Files.writeString(new File(serverFolder, "resources.yml").toPath(), KEY + ": {Version: " + version + ", ReleaseDate: 2026-12-01T12:00}\n");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private List<String> infoAdmin(String latestVersion) {
        latest(testServer.server.getWorldContainer(), latestVersion);
        testServer.run(console, "votingadmin info admin");
        // Counted after the command runs but before ticking, so the returned sublist holds only
        // the lines that arrive once the check answers; the checking line is asserted on its own.
        int checking = TestServer.chat(console).size();
        assertEquals("● UpdateChecker » Checking for update...", TestServer.lastChat(console));
        // One second is 20 ticks, which is enough for the check to answer.
        testServer.seconds(1);
        return TestServer.chat(console).subList(checking, TestServer.chat(console).size());
    }

    @Test
    void enableChecksForUpdateAndRecordsAnalytics() {
        latest(testServer.server.getWorldContainer(), "4.1.0");
        // Two seconds let the check started on enable finish and log its result.
        testServer.seconds(2);
        assertTrue(testServer.log().stream().anyMatch(line -> line.endsWith("Checking for update...")), testServer.log().toString());
        assertTrue(testServer.log().stream().anyMatch(line -> line.endsWith("A new version 4.1.0 of this plugin has been found.")));

        List<?> entries = (List<?>) YamlConfiguration.loadConfiguration(new File(testServer.server.getWorldContainer(), "analytics.yml")).get(KEY);
        // A single entry means enable recorded analytics once, and it carries the configured round
        // duration of 60 under Data, Options, Round.
        assertEquals(1, entries.size());
        Map<?, ?> entry = (Map<?, ?>) entries.get(0);
        assertEquals("Voting", entry.get("Plugin"));
        assertEquals("4.0.0", entry.get("Version"));
        assertEquals(60, ((Map<?, ?>) ((Map<?, ?>) ((Map<?, ?>) entry.get("Data")).get("Options")).get("Round")).get("Duration"));
    }

    @Test
    void infoAdminTellsTheNewerVersionWithItsReleaseDate() {
        assertEquals(List.of("● UpdateChecker » A new version of this plugin has been found", "   ● Version » 4.1.0",
                "   ● Release date » 2026-12-01 12:00"), infoAdmin("4.1.0"));
        assertEquals(List.of("● UpdateChecker » You are using the latest version."), infoAdmin("4.0.0"));
        assertEquals(List.of("● UpdateChecker » You are using the latest version."), infoAdmin("3.9.9"));
    }

    @Test
    void operatorWhoJoinsIsToldOfADifferentVersion() {
        // Only operators are told on join; an ordinary player gets nothing, and neither does a
        // further operator once the latest version equals the installed one.
        latest(testServer.server.getWorldContainer(), "4.0.1");
        testServer.server.setOperator("Admin", true);
        Player admin = testServer.join("Admin");
        assertEquals("Voting ❱ A new version 4.0.1 of this plugin has been found.", TestServer.lastChat(admin));

        Player player = testServer.join("Steve");
        assertTrue(player.getMessages().isEmpty());
        latest(testServer.server.getWorldContainer(), "4.0.0");
        testServer.server.setOperator("Other", true);
        Player other = testServer.join("Other");
        assertTrue(other.getMessages().isEmpty());
    }
}
