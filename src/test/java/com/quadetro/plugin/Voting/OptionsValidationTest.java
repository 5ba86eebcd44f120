/*
 * Starts a server whose Options.yml holds values outside their ranges or unknown names, then
 * checks the warnings, the values written back to the file and how a round uses them. A second
 * test reloads the options with values at, below and above each range and counts the warnings.
 * reloadOptions writes the values, runs the reload and returns the first new log line containing
 * "Warnings: ", or "" if there is none.
 */
package com.quadetro.plugin.Voting;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.List;
import java.util.Map;

import org.bukkit.boss.BarColor;
import org.bukkit.boss.BarStyle;
import org.bukkit.boss.BossBar;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/**
 * The order matters because both tests share the server and Options.yml: the first reads what
 * startup left, and the second rewrites the file.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class OptionsValidationTest {

    private static final String ROUND = "Options.Round.";
    private static final String PROGRESS = "Options.Visual.ActionBar.Progress.";
    private static final String GUI = "Options.GUI.Base.";

    private static TestServer testServer;

    @BeforeAll
    static void start() {
        // Each value lies just outside its range or is an unknown name; the interval list mixes a
        // valid entry with one that is not.
        testServer = TestServer.start(dataFolder -> write(dataFolder, Map.of(ROUND + "Duration", 9, ROUND + "MinPlayers", 0,
                ROUND + "Pause.Global.Duration", -1, ROUND + "TimeChangeAnimation.Speed", 49, PROGRESS + "Char", "",
                PROGRESS + "Count", 101, GUI + "VotingUnitGUI.LineCount", 0, "Options.Visual.BossBar.Color", "BLUISH",
                "Options.Visual.BossBar.Style", "WAVY", "Options.Visual.Info.Interval", List.of("60:55", "soon"))));
    }

    @AfterAll
    static void stop() {
        testServer.stop();
    }

    private static void write(File dataFolder, Map<String, Object> values) {
        values.forEach((path, value) -> TestServer.set(dataFolder, "Options.yml", path, value));
    }

    private static YamlConfiguration options() {
        return YamlConfiguration.loadConfiguration(new File(testServer.dataFolder, "Options.yml"));
    }

    private static long warnings(String warning) {
        return testServer.log().stream().filter(line -> line.endsWith(warning)).count();
    }

    /**
     * The log size is taken before the reload, so only lines produced by this reload are searched.
     */
    private static String reloadOptions(Map<String, Object> values) {
        write(testServer.dataFolder, values);
        int before = testServer.log().size();
        testServer.run(testServer.server.getConsoleSender(), "votingadmin reload options");
        return testServer.log().stream().skip(before).filter(line -> line.contains("Warnings: ")).findFirst().orElse("");
    }

    @Test
    @Order(1)
    void outOfRangeOptionsAreResetInMemoryAndInTheFile() {
        // Each warning appears exactly once, from the startup load. Duration, color and style are
        // written back as 60, BLUE and SEGMENTED_20.
        assertEquals(1, warnings("Round duration is out of range! Changing to default value..."), testServer.log().toString());
        assertEquals(1, warnings("Unknown boss bar color! Changing to default value..."));
        assertEquals(1, warnings("Unknown boss bar style! Changing to default value..."));
        assertEquals(1, warnings("Some of intervals are incorrect! Only valid will be used..."));
        YamlConfiguration options = options();
        assertEquals(60, options.getInt(ROUND + "Duration"));
        assertEquals("BLUE", options.getString("Options.Visual.BossBar.Color"));
        assertEquals("SEGMENTED_20", options.getString("Options.Visual.BossBar.Style"));
        // The bad interval stays in the file; it only causes the warning.
        assertEquals(List.of("60:55", "soon"), options.getStringList("Options.Visual.Info.Interval"));

        // MinPlayers 0 was reset, so the console start is refused while only Alex is online and
        // goes through once Bob joins.
        Player alex = testServer.join("Alex");
        testServer.run(testServer.server.getConsoleSender(), "voting Day world");
        assertTrue(TestServer.lastChat(testServer.server.getConsoleSender()).endsWith("At least 2 players must be online."));
        testServer.join("Bob");
        testServer.run(testServer.server.getConsoleSender(), "voting Day world");
        testServer.seconds(1);
        // After one second, the boss bar shows BLUE, SEGMENTED_20 and a 60s title. The action bar
        // shows ten of the default character, because the empty Char and Count 101 were both
        // reset.
        BossBar bar = testServer.server.getBossBars(alex).get(0);
        assertEquals(BarColor.BLUE, bar.getColor());
        assertEquals(BarStyle.SEGMENTED_20, bar.getStyle());
        assertTrue(bar.getTitle().replaceAll("§.", "").endsWith(" 60s"), bar.getTitle());
        assertEquals("●".repeat(10), alex.getActionBar().replaceAll("§.", ""));
    }

    @Test
    @Order(2)
    void everyRangeKeepsItsEdgesAndResetsBeyondThem() {
        // The value each option must be reset to when it is out of range.
        Map<String, Object> defaults = Map.of(ROUND + "Duration", 60, ROUND + "MinPlayers", 2, ROUND + "Pause.Global.Duration", 10,
                ROUND + "Pause.Personal.Duration", 300, ROUND + "TimeChangeAnimation.Speed", 100, PROGRESS + "Char", "●",
                PROGRESS + "Count", 10, GUI + "VotingUnitGUI.LineCount", 1, GUI + "VotingVoteGUI.LineCount", 1,
                GUI + "VotingConfirmationGUI.LineCount", 1);
        // One step below each lower edge, or an empty character for Char.
        Map<String, Object> below = Map.of(ROUND + "Duration", 9, ROUND + "MinPlayers", 0, ROUND + "Pause.Global.Duration", -1,
                ROUND + "Pause.Personal.Duration", -1, ROUND + "TimeChangeAnimation.Speed", 49, PROGRESS + "Char", "",
                PROGRESS + "Count", -1, GUI + "VotingUnitGUI.LineCount", 0, GUI + "VotingVoteGUI.LineCount", 0,
                GUI + "VotingConfirmationGUI.LineCount", 0);
        // Exactly at each lower edge; all must be kept.
        Map<String, Object> lowEdges = Map.of(ROUND + "Duration", 10, ROUND + "MinPlayers", 1, ROUND + "Pause.Global.Duration", 0,
                ROUND + "Pause.Personal.Duration", 0, ROUND + "TimeChangeAnimation.Speed", 50, PROGRESS + "Count", 0,
                GUI + "VotingUnitGUI.LineCount", 1, GUI + "VotingVoteGUI.LineCount", 1, GUI + "VotingConfirmationGUI.LineCount", 1);
        // Only these options are tried at an upper edge, each at its highest accepted value.
        Map<String, Object> highEdges = Map.of(ROUND + "Duration", 3600, ROUND + "TimeChangeAnimation.Speed", 750, PROGRESS + "Count", 100,
                GUI + "VotingUnitGUI.LineCount", 6, GUI + "VotingVoteGUI.LineCount", 6, GUI + "VotingConfirmationGUI.LineCount", 6);
        // One step past each of those upper edges.
        Map<String, Object> above = Map.of(ROUND + "Duration", 3601, ROUND + "TimeChangeAnimation.Speed", 751, PROGRESS + "Count", 101,
                GUI + "VotingUnitGUI.LineCount", 7, GUI + "VotingVoteGUI.LineCount", 7, GUI + "VotingConfirmationGUI.LineCount", 7);

        // A valid interval list is written first, so the interval warning does not add to the
        // counts below.
        TestServer.set(testServer.dataFolder, "Options.yml", "Options.Visual.Info.Interval", List.of("60:55"));
        for (Map<String, Object> values : List.of(lowEdges, highEdges)) {
            // Values at the edges must give "Warnings: 0" and stay in the file exactly as written.
            assertTrue(reloadOptions(values).endsWith("Warnings: 0"), values.toString());
            values.forEach((path, value) -> assertEquals(value, options().get(path), path));
        }
        for (Map<String, Object> values : List.of(below, above)) {
            // Each bad value gives one warning, so the count equals the map size: 10 for below and
            // 6 for above. Each key must then hold its default, for example Duration 3601 becoming
            // 60.
            assertTrue(reloadOptions(values).endsWith("Warnings: " + values.size()), values.toString());
            values.keySet().forEach(path -> assertEquals(defaults.get(path), options().get(path), path));
        }
    }
}
