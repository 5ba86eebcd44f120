/*
 * Checks the rules a round rests on, on one shared server where each test has its players quit at
 * the end. The options give rounds 10 s, no global pause, a 3 s personal pause, no time animation
 * and an HH:mm:ss date format. Day gets failure commands for every player and for each disagreeing
 * voter, which the console reports as unknown commands. The tests cover a tie at the end of the
 * time, the ratio shown only to players with the right permission, the personal pause measured in
 * real time, the minimum player count per unit type, and LOCAL rounds against GLOBAL ones. Stop
 * asserts that no exception was logged.
 */
package com.quadetro.plugin.Voting;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.time.Duration;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.List;

import org.bukkit.block.Block;
import org.bukkit.block.Sign;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The rules rounds rest on: ties, the end at 0, the ratio's permission, the personal pause, the minimum player count
 * and GLOBAL against LOCAL units. Time is set directly and no global pause follows a round.
 */
class RoundRulesTest {

    private static TestServer t;

    @BeforeAll
    static void start() {
        t = TestServer.start(folder -> {
            TestServer.set(folder, "Options.yml", "Options.Round.Duration", 10);
            TestServer.set(folder, "Options.yml", "Options.Round.Pause.Global.Active", false);
            TestServer.set(folder, "Options.yml", "Options.Round.Pause.Personal.Duration", 3);
            TestServer.set(folder, "Options.yml", "Options.Round.TimeChangeAnimation.Active", false);
            TestServer.set(folder, "Options.yml", "Options.Visual.DateFormat", "HH:mm:ss");
            // {player} is filled in per player, and since no such commands exist, each run appears
            // in the console chat as "Unknown command: ...".
            TestServer.set(folder, "VotingUnits.yml", "Day.Result.Command.Personal.Failure", List.of("lost {player}"));
            TestServer.set(folder, "VotingUnits.yml", "Day.Result.Command.Voter.Failure", List.of("disagreed {player}"));
        });
    }

    @AfterAll
    static void stop() {
        // Checked once after all tests, so an exception logged by any of them fails the class.
        assertTrue(t.log().stream().noneMatch(line -> line.contains("exception")) && t.errors().isEmpty(), t.log().toString());
        t.stop();
    }

    private static Player join(String name, String world) {
        // Players get only the voting right, so only an op holds the ratio permission, which Alex
        // gets below.
        return t.join(name, world, "Voting.Vote.Place");
    }


    /**
     * Sleeps for the time left until the given moment, or not at all if it has passed. The
     * personal pause follows the clock, so server ticks can't stand in for it.
     */
    private static void sleepUntil(LocalDateTime time) throws InterruptedException {
        Thread.sleep(Math.max(0, Duration.between(LocalDateTime.now(), time).toMillis()));
    }

    @Test
    void tieFailsAtTheEndAndOnlyRatioHoldersSeeTheRatio() {
        Player alex = join("Alex", "world"), bob = join("Bob", "world"), carl = join("Carl", "world");
        alex.setOp(true);
        Block block = t.world("world").getBlockAt(2, 64, 2);
        t.server.placeSign(alex, block, "**Voting**", "Day");
        t.server.tick(2);
        t.run(alex, "voting Day");
        t.run(alex, "voting yes");
        t.run(bob, "voting no");
        // After 9 of the 10 s, Carl has not voted, so the round is still open and his boss bar
        // still shows.
        t.seconds(9);
        assertFalse(TestServer.got(carl, "No Day in world."), "the round runs on while a target has not voted");
        assertEquals(1, t.server.getBossBars(carl).size());

        t.seconds(2);
        // At 11 s the round has run out, and the 1 to 1 tie counts as a failure for everyone in
        // the world.
        assertTrue(TestServer.got(alex, "No Day in world.") && TestServer.got(bob, "No Day in world.") && TestServer.got(carl, "No Day in world."));
        assertTrue(TestServer.got(alex, "Result: 1 agree / 1 disagree"));
        // Only Alex, who is op, sees the agree/disagree ratio.
        assertFalse(TestServer.got(bob, "Result:") || TestServer.got(carl, "Result:"), "the ratio needs Voting.Round.ResultRatio");
        List<String> console = TestServer.chat(t.server.getConsoleSender());
        // The Personal failure command ran for each of the three players, including Carl who never
        // voted. The Voter failure command ran only for Bob, who disagreed.
        for (String command : List.of("lost Alex", "lost Bob", "lost Carl", "disagreed Bob")) {
            assertTrue(console.contains("Unknown command: " + command), console.toString());
        }
        assertFalse(console.contains("Unknown command: disagreed Alex"));
        // The failed Day leaves the world time where it was.
        assertEquals(0, t.world("world").getTime(), "a failed round changes nothing");
        assertTrue(t.server.getBossBars(carl).isEmpty());
        // With the global pause off, the sign goes straight back to its "Click to" state.
        assertEquals("Click to", ((Sign) block.getState()).getLine(2).replaceAll("§.", ""), "without a global pause the signs sleep");
        List.of(alex, bob, carl).forEach(t.server::quit);
    }

    @Test
    void personalPauseKeepsTheInitiatorWaitingForItsDuration() throws InterruptedException {
        Player dan = join("Dan", "world_the_end"), eve = join("Eve", "world_the_end");
        dan.setOp(true);
        // before and after bracket the start moment, so the expected end of the personal pause
        // lies between them plus 3 s.
        LocalDateTime before = LocalDateTime.now();
        t.run(dan, "voting Day");
        LocalDateTime after = LocalDateTime.now();
        t.run(dan, "voting yes");
        t.run(eve, "voting yes");
        // Both targets agree, the round ends at once, and with no animation the time jumps to
        // 1000.
        assertEquals(1000, t.world("world_the_end").getTime(), "the time is set directly");

        t.run(dan, "voting Night");
        DateTimeFormatter format = DateTimeFormatter.ofPattern("HH:mm:ss");
        // Extracts the time from the refusal message. It may match either bound if the second
        // changed during the start.
        String at = TestServer.lastChat(dan).replaceAll(".*You can start a new round at (.*)\\.$", "$1");
        assertTrue(List.of(format.format(before.plusSeconds(3)), format.format(after.plusSeconds(3))).contains(at), at);

        // At 2.5 s after the start the 3 s pause still holds, so the start is refused again.
        sleepUntil(before.plus(Duration.ofMillis(2500)));
        t.run(dan, "voting Night");
        assertTrue(TestServer.lastChat(dan).contains("You can start a new round at"));
        // The 50 ms margin past after+3 s makes sure the pause is over, so the third attempt
        // starts a second round.
        sleepUntil(after.plus(Duration.ofMillis(3050)));
        t.run(dan, "voting Night");
        assertEquals(2, TestServer.chat(dan).stream().filter(message -> message.contains("Your round has started.")).count());
        // Both vote no to close the open Night round before the players leave.
        t.run(dan, "voting no");
        t.run(eve, "voting no");
        List.of(dan, eve).forEach(t.server::quit);
    }

    @Test
    void minimumPlayersCountTheInitiatorsWorldForLocalUnitsAndAllWorldsForGlobalOnes() {
        Player fay = join("Fay", "world_nether"), gus = join("Gus", "world");
        fay.setOp(true);
        t.run(fay, "voting Day");
        // Day is LOCAL, so only Fay's world counts, and her one player there falls short of the 2
        // the message names.
        assertTrue(TestServer.lastChat(fay).contains("At least 2 players must be online."));

        t.run(fay, "voting Heal");
        // Heal is GLOBAL, so both worlds count toward the minimum and Gus in another world gets
        // the announcement.
        assertTrue(TestServer.got(gus, "Fay wants to heal everyone."));
        t.run(fay, "voting yes");
        t.run(gus, "voting yes");
        assertTrue(TestServer.got(gus, "Everyone is healed, thanks to Fay."));
        List.of(fay, gus).forEach(t.server::quit);
    }

    @Test
    void localRoundLeavesOtherWorldsAlone() {
        Player hal = join("Hal", "world_nether"), ida = join("Ida", "world_nether"), jon = join("Jon", "world");
        hal.setOp(true);
        long worldTime = t.world("world").getTime();
        t.run(hal, "voting Day");
        t.server.tick(1);
        assertTrue(TestServer.got(ida, "Hal wants Day in world_nether."));
        // Jon is outside the LOCAL round's world, so he gets no chat, boss bar or action bar from
        // it.
        assertTrue(TestServer.chat(jon).isEmpty() && t.server.getBossBars(jon).isEmpty() && jon.getActionBar().isEmpty());
        t.run(jon, "voting yes");
        assertTrue(TestServer.lastChat(jon).contains("No round is running."));
        t.run(jon, "voting Heal");
        // A GLOBAL unit is refused while a LOCAL round runs in any world.
        assertTrue(TestServer.lastChat(jon).contains("A round is already running."), "a GLOBAL unit waits for every world");

        t.run(hal, "voting yes");
        t.run(ida, "voting yes");
        assertEquals(1000, t.world("world_nether").getTime());
        // Only world_nether gets the Day time, and Jon's world keeps its time.
        assertEquals(worldTime, t.world("world").getTime());
        assertFalse(TestServer.got(jon, "Day in"));

        jon.setOp(true);
        ida.setOp(true);
        t.run(jon, "voting Heal");
        t.run(ida, "voting Day");
        // While the GLOBAL Heal runs, a LOCAL start in any world is refused.
        assertTrue(TestServer.lastChat(ida).contains("A round is already running."), "a GLOBAL round holds every world");
        // All three agree to close the Heal round before they quit.
        List.of(hal, ida, jon).forEach(player -> t.run(player, "voting yes"));
        List.of(hal, ida, jon).forEach(t.server::quit);
    }
}
