/*
 * Drives the console command votingadmin on one shared server to show that each reload target
 * rereads its own file, and that world aliases are stored and used at once. The tests edit the
 * data-folder files first, then reload, and confirm the effect through replies, registered
 * commands and permissions. One test runs a LOCAL Night round to see the alias appear in chat, and
 * then the raw name in the boss bar after the alias is removed.
 */
package com.quadetro.plugin.Voting;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.List;
import java.util.Map;

import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class ReloadAliasTest {

    private static TestServer testServer;
    private static CommandSender console;

    @BeforeAll
    static void start() {
        testServer = TestServer.start(dataFolder -> {
            TestServer.set(dataFolder, "Options.yml", "Options.Round.MinPlayers", 1);
            TestServer.set(dataFolder, "Options.yml", "Options.Round.Pause.Global.Active", false);
        });
        console = testServer.server.getConsoleSender();
    }

    @AfterAll
    static void stop() {
        testServer.stop();
    }

    /**
     * Runs the subcommand from the console and returns the console's last chat line, which carries
     * the reply.
     */
    private String admin(String arguments) {
        testServer.run(console, "votingadmin " + arguments);
        return TestServer.lastChat(console);
    }

    /**
     * Builds a minimal LOCAL WEATHER unit with zero start and vote prices and a result time of 0,
     * enough to be registered.
     */
    private static Map<String, Object> unit(String name) {
        return Map.of("Name", name, "Type", "LOCAL", "Category", "WEATHER", "Price", Map.of("Start", 0, "Vote", 0), "Result", Map.of("Time", 0));
    }

    @Test
    void eachReloadRereadsItsFiles() {
        File folder = testServer.dataFolder;
        TestServer.set(folder, "Locale_EN.yml", "Success.Administration.Reload.Locale", "Locale read again.");
        // The reply uses the text just written to the locale file, which shows the locale was read
        // again.
        assertTrue(admin("reload locale").endsWith("Locale read again."));

        TestServer.set(folder, "Options.yml", "Options.Command.Voting.Aliases", List.of("poll"));
        assertTrue(admin("reload options").endsWith("The options have been reloaded."));
        // The new alias is registered as a server command right after the options reload.
        assertNotNull(testServer.server.getCommand("poll"));

        TestServer.set(folder, "VotingUnits.yml", "Dawn", unit("Dawn"));
        assertTrue(admin("reload units").endsWith("The voting units have been reloaded."));
        // Each loaded unit gets a start permission named after it, so Dawn's permission proves the
        // unit file was reread.
        assertNotNull(testServer.server.getPluginManager().getPermission("Voting.Round.Start.Dawn"));

        TestServer.set(folder, "Locale_EN.yml", "Success.Administration.Reload.All", "All read again.");
        TestServer.set(folder, "VotingUnits.yml", "Dusk", unit("Dusk"));
        // The reply text and the unit both come from the edited files, so one "reload all" rereads
        // the locale and the units together.
        assertTrue(admin("reload all").endsWith("All read again."));
        assertNotNull(testServer.server.getPluginManager().getPermission("Voting.Round.Start.Dusk"));
        // The alias set in the first step survives the full reload, and the plugin is still
        // enabled after it.
        assertNotNull(testServer.server.getCommand("poll"));
        assertTrue(testServer.server.getPluginManager().getPlugin("Voting").isEnabled());
    }

    @Test
    void aliasIsWrittenToTheLocaleFileAndUsedAtOnce() {
        Player alex = testServer.join("Alex");
        // Alex is moved to world_nether because the LOCAL Night round there is announced only to
        // players in that world.
        testServer.server.changeWorld(alex, testServer.world("world_nether"));
        File locale = new File(testServer.dataFolder, "Locale_EN.yml");

        assertTrue(admin("alias set world_nether Hell").endsWith("Alias of world_nether set to Hell."));
        // The alias is written under Alias.World.<world> in Locale_EN.yml.
        assertEquals("Hell", YamlConfiguration.loadConfiguration(locale).getString("Alias.World.world_nether"));
        testServer.run(console, "voting Night world_nether");
        // The console names the world explicitly, and the announcement already uses the new alias.
        assertTrue(TestServer.chat(alex).contains("Voting ❱ Console wants Night in Hell."), TestServer.chat(alex).toString());

        assertTrue(admin("alias remove world_nether").endsWith("Alias of world_nether removed."));
        assertFalse(YamlConfiguration.loadConfiguration(locale).isSet("Alias.World.world_nether"));
        testServer.seconds(1);
        // A second after removal, the running round's boss bar shows the plain world name, so the
        // title picks up the alias change while the round runs.
        assertTrue(testServer.server.getBossBars(alex).get(0).getTitle().replaceAll("§.", "").startsWith("Night in world_nether"));

        assertTrue(admin("alias set Atlantis Sea").endsWith("World Atlantis does not exist."));
        assertTrue(admin("alias remove Atlantis").endsWith("World Atlantis does not exist."));
        // A world that does not exist is refused for both set and remove, and nothing is written
        // for it.
        assertNull(YamlConfiguration.loadConfiguration(locale).get("Alias.World.Atlantis"));
    }
}
