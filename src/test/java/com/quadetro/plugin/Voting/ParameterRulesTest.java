/*
 * Checks the replies of /voting to each parameter rule, and the tab completions, on one shared
 * server. Start appends three custom units to the bundled unit file and sets a minimum of 10
 * players. Only three players join, so any line that gets through parameter parsing is then
 * refused by the player count. Each test compares the sender's last chat line, read through says,
 * with the expected reply.
 */
package com.quadetro.plugin.Voting;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The parameter rules of VotingUnitManager.parseParameters and their tab completion. Ten players are needed for a
 * round, so input that passes parsing is refused by the next check, the minimum players, and no round starts.
 */
class ParameterRulesTest {

    /**
     * The reply that proves parsing succeeded: three players online against the minimum of 10
     * makes the next check refuse the round.
     */
    private static final String PASSED = "Voting ❱ At least 10 players must be online.";
    /**
     * Ban takes one PLAYER parameter that refuses Boss. Warp takes a WORLD that refuses
     * World_The_End, then a PAYLOAD of exactly 2 words. Mark is LOCAL with one PLAYER. The empty
     * last element ends the text with a newline.
     */
    private static final String UNITS = String.join("\n",
            "Ban: {Name: Ban, Type: GLOBAL, Category: CUSTOM, Parameter: {Target: {Name: target, Type: PLAYER,",
            "  Resistance: {Collection: [Boss]}}}}",
            "Warp: {Name: Warp, Type: GLOBAL, Category: CUSTOM, Parameter: {",
            "  Place: {Name: place, Type: WORLD, Resistance: {Collection: [World_The_End]}},",
            "  Motto: {Name: motto, Type: PAYLOAD, Length: 2}}}",
            "Mark: {Name: Mark, Type: LOCAL, Category: CUSTOM, Parameter: {Who: {Name: who, Type: PLAYER}}}",
            "");

    private static TestServer ts;
    private static Player alex;
    private static CommandSender console;

    @BeforeAll
    static void start() {
        ts = TestServer.start(folder -> {
            TestServer.set(folder, "Options.yml", "Options.Round.MinPlayers", 10);
            try {
                // The custom units are appended to the bundled file rather than replacing it, so
                // built-in units used below, such as Kick and Heal, stay defined.
                String bundled = new String(TestServer.class.getResourceAsStream("/VotingUnits.yml").readAllBytes(), StandardCharsets.UTF_8);
                Files.writeString(new File(folder, "VotingUnits.yml").toPath(), bundled + "\n" + UNITS);
            } catch (IOException e) {
                // The lambda may not throw a checked exception, so the IOException is wrapped.
                throw new UncheckedIOException(e);
            }
        });
        console = ts.server.getConsoleSender();
        // Bob and Boss give Ban one allowed target and one refused target, and give tab completion
        // names to offer.
        alex = ts.join("Alex");
        alex.setOp(true);
        ts.join("Bob");
        ts.join("Boss");
    }

    @AfterAll
    static void stop() {
        ts.stop();
    }

    /**
     * Runs the command line as the sender and returns the last chat line that sender received.
     */
    private static String says(CommandSender sender, String line) {
        ts.run(sender, line);
        return TestServer.lastChat(sender);
    }

    @Test
    void playerParameters() {
        // Fails with the logged errors if loading the appended units produced any.
        assertTrue(ts.errors().isEmpty(), ts.errors().toString());
        // Kick without its player parameter is rejected as an unknown command, not as a parameter
        // error.
        assertEquals("Voting ❱ Unknown command. Use /Voting Help.", says(alex, "voting Kick"));
        assertEquals("Voting ❱ Player Nobody is not online.", says(alex, "voting Kick Nobody"));
        // The name is matched without regard to case, so "aLEX" resolves to the initiator, whom
        // Kick refuses.
        assertEquals("Voting ❱ You can't use yourself here.", says(alex, "voting Kick aLEX"));
        assertEquals("Voting ❱ Boss can't be used here.", says(alex, "voting Ban boss"));
        // Ban accepts the initiator as its target, where Kick refused him.
        assertEquals(PASSED, says(alex, "voting Ban Alex"));
        // Words after Ban's only parameter do not make it fail.
        assertEquals(PASSED, says(alex, "voting Ban bob and more"));
        assertEquals(PASSED, says(alex, "voting Kick bob"));
        assertEquals(PASSED, says(alex, "voting Kick bob 1 2 3 4 5 6 7 8 9 10"));
        // Ten reason words pass and eleven fail, so the reason's limit is inclusive.
        assertEquals("Voting ❱ Parameter reason allows at most 10 words.", says(alex, "voting Kick bob 1 2 3 4 5 6 7 8 9 10 11"));
        // From the console, a GLOBAL unit takes the first word as the player, while the LOCAL Mark
        // takes a world name first and then the player.
        assertEquals("Voting ❱ Player world_nether is not online.", says(console, "voting Kick world_nether Bob"));
        assertEquals(PASSED, says(console, "voting Mark world_nether Bob"));
    }

    @Test
    void worldAndPayloadParameters() {
        assertEquals("Voting ❱ World nowhere does not exist.", says(alex, "voting Warp nowhere go west"));
        // The resisted world name matches without regard to case.
        assertEquals("Voting ❱ world_the_end can't be used here.", says(alex, "voting Warp world_the_end go west"));
        // Three words ("go far west") break the rule of exactly 2.
        assertEquals("Voting ❱ Parameter motto needs exactly 2 words.", says(alex, "voting Warp world go far west"));
        assertEquals(PASSED, says(alex, "voting Warp world_nether go west"));
    }

    @Test
    void tabCompletesPlayersAndWorldsLessResistedNames() {
        // Boss is resisted by Ban and so is left out, while the initiator Alex is offered.
        assertEquals(List.of("Alex", "Bob"), ts.server.tabComplete(alex, "voting Ban "));
        // The prefix "b" matches without regard to case, and Kick offers Boss because its
        // parameter refuses nobody.
        assertEquals(List.of("Bob", "Boss"), ts.server.tabComplete(alex, "voting kick b"));
        assertEquals(List.of("world", "world_nether"), ts.server.tabComplete(alex, "voting Warp "));
        // The console gets the same suggestions, and "World_N" matches world_nether without regard
        // to case.
        assertEquals(List.of("world_nether"), ts.server.tabComplete(console, "voting Warp World_N"));
        // Once the world is given, the payload parameter offers nothing.
        assertEquals(List.of(), ts.server.tabComplete(alex, "voting Warp world "));
        assertEquals(List.of(), ts.server.tabComplete(alex, "voting Heal "));
    }
}
