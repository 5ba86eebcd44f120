/*
 * Exercises /Voting for players and the console on one server whose confirmation GUI is switched
 * on and whose Sun and Heal units are restricted to world_the_end. Tests start rounds, vote, and
 * check replies, inventory titles and world time. After each test every player quits and the clock
 * runs past the longest round and pause, so no round or pause carries over into the next test.
 */
package com.quadetro.plugin.Voting;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * /Voting as players and the console. Each test uses players of its own, ends its rounds and waits out the pause.
 */
class VotingCommandTest {

    private static TestServer ts;
    private static CommandSender console;

    @BeforeAll
    static void start() {
        // These files are written into the data folder before enabling, starting from the bundled
        // copies, so the plug-in reads these values on its first load.
        ts = TestServer.start(folder -> {
            TestServer.set(folder, "Options.yml", "Options.Round.Confirmation.Active", true);
            TestServer.set(folder, "VotingUnits.yml", "Sun.Restriction.World", List.of("world_the_end"));
            TestServer.set(folder, "VotingUnits.yml", "Heal.Restriction.World", List.of("world_the_end"));
        });
        console = ts.server.getConsoleSender();
    }

    @AfterAll
    static void stop() {
        ts.stop();
    }


    private static Player op(String name, String world) {
        Player player = ts.join(name, world);
        player.setOp(true);
        return player;
    }

    /**
     * Runs the line and tells whether a message the sender got from it contains text.
     */
    private static boolean says(CommandSender sender, String line, String text) {
        // Counting first limits the match to messages this command produced, so an earlier reply
        // with the same text cannot make the check pass.
        int before = TestServer.chat(sender).size();
        ts.run(sender, line);
        List<String> chat = TestServer.chat(sender);
        return chat.subList(before, chat.size()).stream().anyMatch(message -> message.contains(text));
    }


    private static String title(Player player) {
        // Colour codes are removed so titles compare as plain text.
        return player.getOpenInventory().getTopInventory().getTitle().replaceAll("§.", "");
    }

    /**
     * Everyone leaves, and the longest round (60 s) and the pause after it (10 s) run out.
     */
    @AfterEach
    void endRoundsAndPauses() {
        ts.server.getOnlinePlayers().forEach(ts.server::quit);
        // 72 s is the 60 s round plus the 10 s pause plus 2 s spare, which is 1440 ticks.
        ts.seconds(72);
    }

    @Test
    void openShowsTheUnitGuiOrTheVoteGuiOfTheRunningRound() {
        Player alex = op("Alex", "world");
        Player bob = ts.join("Bob", "world", "Voting.GUI.Open", "Voting.Vote.Place");
        Player carl = ts.join("Carl", "world_nether");

        // With no round running, the bare command opens the unit list; once a round runs, open
        // shows the vote GUI instead.
        ts.run(alex, "voting");
        assertEquals("Voting - Units", title(alex));
        assertTrue(says(alex, "voting Day", "Your round has started."));
        ts.run(bob, "voting open");
        assertEquals("Voting - Vote", title(bob));

        // A player without the open permission is refused and no inventory opens.
        assertTrue(says(carl, "voting", "You don't have permission to do this."));
        assertNull(carl.getOpenInventory());
        assertTrue(says(console, "voting Open", "This command can only be used by a player."));
        ts.run(alex, "voting yes");
        ts.run(bob, "voting yes");
        // After both players vote, voting is paused and the reply gives the 10 s still left.
        assertTrue(says(bob, "voting", "Voting is paused. Try again in 10s."));
    }

    @Test
    void helpAndInfo() {
        Player dana = ts.join("Dana", "world");
        assertTrue(says(dana, "voting Help", "/Voting Help - Show this help"));
        assertTrue(says(dana, "voting info", "Version » 4.0.0"));
        assertTrue(says(console, "voting ?", "Basic info"));
    }

    @Test
    void aPlayerStartsThroughTheConfirmationGui() {
        Player erin = ts.join("Erin", "world_nether", "Voting.Round.Start.Night", "Voting.Vote.Place");
        Player finn = ts.join("Finn", "world_nether", "Voting.Vote.Place");

        ts.run(erin, "voting night");
        // With confirmation on, starting a round first opens a confirm GUI; slot 5 cancels and
        // slot 3 confirms, and the other player in that world is told who wants what.
        assertEquals("Voting - Confirm", title(erin));
        ts.server.click(erin, 5);
        assertTrue(TestServer.got(erin, "Round start cancelled."));
        ts.run(erin, "voting Night");
        ts.server.click(erin, 3);
        assertTrue(TestServer.got(erin, "Your round has started."));
        assertTrue(TestServer.got(finn, "Erin wants Night in world_nether."));

        ts.run(erin, "voting yes");
        ts.run(finn, "voting yes");
        // 11 s outlasts the pause, and a time of 13000 shows that the night unit was applied to
        // world_nether.
        ts.seconds(11);
        assertEquals(13000, ts.world("world_nether").getTime());
    }

    @Test
    void aPlayerStartIsRefusedInTheOrderOfItsChecks() {
        // The refusals come in order: too few players, then the start permission (the bypass grant
        // is not one), then the world restriction, then the running round; after the pause a wait
        // still applies, and an unknown unit gets the unknown command reply.
        Player gus = op("Gus", "world_the_end");
        assertTrue(says(gus, "voting Rain", "At least 2 players must be online."));
        Player hank = ts.join("Hank", "world_the_end", "Voting.Round.Confirmation.ByPass", "Voting.Vote.Place");
        assertTrue(says(hank, "voting Rain", "You don't have permission to do this."));
        assertTrue(says(gus, "voting Sun", "This round can't be started in this world."));
        assertTrue(says(gus, "voting Rain", "Your round has started."));
        assertTrue(says(hank, "voting Thunder", "A round is already running."));

        ts.run(gus, "voting no");
        ts.run(hank, "voting no");
        assertTrue(says(hank, "voting Thunder", "Voting is paused."));
        ts.seconds(11);
        assertTrue(says(gus, "voting Thunder", "You can start a new round at"));
        assertTrue(says(gus, "voting Snow", "Unknown command. Use /Voting Help."));
    }

    @Test
    void theConsoleStartsARoundInTheWorldItNames() {
        Player ivy = ts.join("Ivy", "world_the_end", "Voting.Vote.Place");
        Player jay = ts.join("Jay", "world_the_end", "Voting.Vote.Place");

        // The console has to name a world; after that come the existence, world restriction and
        // running round checks, and the announcement names Console.
        assertTrue(says(console, "voting Day", "Usage: /Voting Day <World>"));
        assertTrue(says(console, "voting Day nowhere", "World nowhere does not exist."));
        assertTrue(says(console, "voting Sun world_the_end", "This round can't be started in this world."));
        ts.run(console, "voting Day world_the_end");
        assertTrue(TestServer.got(ivy, "Console wants Day in world_the_end."));
        assertTrue(says(console, "voting Night world_the_end", "A round is already running."));

        ts.run(ivy, "voting yes");
        ts.run(jay, "voting yes");
        assertTrue(says(console, "voting Night world_the_end", "Voting is paused."));
        ts.seconds(11);
        ts.server.quit(ivy);
        // Once one player leaves, the player count check fails, and world_the_end stands at time
        // 1000 after the day round.
        assertTrue(says(console, "voting Night world_the_end", "At least 2 players must be online."));
        assertEquals(1000, ts.world("world_the_end").getTime());
    }

    @Test
    void playersVoteYesNoAgreeOrDisagree() {
        Player kim = ts.join("Kim", "world", "Voting.Vote.Place");
        Player liam = ts.join("Liam", "world");
        Player mia = ts.join("Mia", "world_the_end", "Voting.Vote.Place");
        Player ned = op("Ned", "world");

        // A vote is refused with no round running, from the console, without the vote permission,
        // from world_the_end, or with extra words; a second vote is refused whatever its word, and
        // Agree and DisAgree count in any case.
        assertTrue(says(kim, "voting yes", "No round is running."));
        ts.run(console, "voting Heal");
        assertTrue(says(console, "voting yes", "This command can only be used by a player."));
        assertTrue(says(liam, "voting agree", "You don't have permission to do this."));
        assertTrue(says(mia, "voting Agree", "You can't vote in this world."));
        assertTrue(says(kim, "voting yes now", "Usage: /Voting <Yes/No>"));
        assertTrue(says(kim, "voting Yes", "Your vote has been placed."));
        assertTrue(says(kim, "voting No", "You have already voted."));
        assertTrue(says(ned, "voting DisAgree", "Your vote has been placed."));

        // After 61 s the 60 s round has run out and the tally is announced.
        ts.seconds(61);
        assertTrue(TestServer.got(ned, "Result: 1 agree / 1 disagree"));
    }

    @Test
    void tabCompletesUnitsTheSenderMayStartOrTheVoteWords() {
        Player olga = op("Olga", "world_nether");
        Player pete = ts.join("Pete", "world_nether", "Voting.Round.Start.Day", "Voting.Round.Start.Thunder", "Voting.Vote.Place");

        // Before a round starts, completion lists the units the sender may start, in unit order
        // and filtered by a case-insensitive prefix; during a round only the vote words are
        // offered, and nothing is offered after a unit name.
        assertEquals(List.of("Day", "Night", "Sun", "Rain", "Thunder", "Kick", "Heal"), ts.server.tabComplete(olga, "voting "));
        assertEquals(List.of("Day", "Thunder"), ts.server.tabComplete(pete, "voting "));
        assertEquals(List.of("Thunder"), ts.server.tabComplete(pete, "voting tH"));
        assertEquals(List.of("Night"), ts.server.tabComplete(console, "voting n"));

        ts.run(olga, "voting Day");
        assertEquals(List.of("Agree", "Disagree"), ts.server.tabComplete(pete, "voting "));
        assertEquals(List.of("Disagree"), ts.server.tabComplete(pete, "voting d"));
        assertEquals(List.of(), ts.server.tabComplete(pete, "voting Kick "));
    }
}
