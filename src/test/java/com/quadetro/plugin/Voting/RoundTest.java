/*
 * Follows rounds from start to result on one shared server. The options give a 10 s round, a 2 s
 * global pause, no personal pause and a 750 per tick time animation. They also set a red solid
 * boss bar shown only in the "10:8" interval, and add result commands to Day, Thunder and Kick.
 * The tests read progress from chat, the boss bar, the action bar, the GUI lore and sign lines.
 * Unknown result commands show up in console chat, which is how their runs are counted. Stop
 * asserts that no exception was logged.
 */
package com.quadetro.plugin.Voting;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.Sign;
import org.bukkit.boss.BarColor;
import org.bukkit.boss.BarStyle;
import org.bukkit.boss.BossBar;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * A round from its start to its result, with the animated time change.
 */
class RoundTest {

    private static TestServer t;

    @BeforeAll
    static void start() {
        t = TestServer.start(folder -> {
            TestServer.set(folder, "Options.yml", "Options.Round.Duration", 10);
            TestServer.set(folder, "Options.yml", "Options.Round.Pause.Global.Duration", 2);
            TestServer.set(folder, "Options.yml", "Options.Round.Pause.Personal.Active", false);
            TestServer.set(folder, "Options.yml", "Options.Round.MinPlayers", 1);
            // Each tick the animation moves the world time by 750, which the Night round below
            // observes.
            TestServer.set(folder, "Options.yml", "Options.Round.TimeChangeAnimation.Speed", 750);
            TestServer.set(folder, "Options.yml", "Options.Visual.BossBar.Color", "RED");
            TestServer.set(folder, "Options.yml", "Options.Visual.BossBar.Style", "SOLID");
            // The boss bar shows while the time left is between 10 and 8 s, and is hidden at 7 s.
            TestServer.set(folder, "Options.yml", "Options.Visual.Info.Interval", List.of("10:8"));
            TestServer.set(folder, "VotingUnits.yml", "Day.Result.Command.Personal.Success", List.of("won {player}"));
            TestServer.set(folder, "VotingUnits.yml", "Day.Result.Command.Voter.Success", List.of("agreed {player}"));
            TestServer.set(folder, "VotingUnits.yml", "Thunder.Result.WeatherDuration", 1234);
            TestServer.set(folder, "VotingUnits.yml", "Thunder.Result.Command.Global", List.of("thunder-done"));
            // {p_player} and {p_reason} take the Kick parameters, and {initiator} takes the
            // starter's name.
            TestServer.set(folder, "VotingUnits.yml", "Kick.Result.Command.Global", List.of("kick {p_player} {p_reason}", "note {initiator} {p_player} {p_reason}"));
        });
    }

    @AfterAll
    static void stop() {
        assertTrue(t.log().stream().noneMatch(line -> line.contains("exception")) && t.errors().isEmpty(), t.log().toString());
        t.stop();
    }

    private static Player join(String name, String world) {
        return t.join(name, world, "Voting.Vote.Place");
    }


    /**
     * Returns a sign line with the § color codes removed.
     */
    private static String line(Block block, int index) {
        return ((Sign) block.getState()).getLine(index).replaceAll("§.", "");
    }

    /**
     * Returns the lore of the first GUI item, colors removed, where the remaining time is shown.
     */
    private static String infoLore(Player player) {
        return player.getOpenInventory().getTopInventory().getItem(0).getItemMeta().getLore().toString().replaceAll("§.", "");
    }

    @Test
    void roundShowsItsProgressEndsWhenEveryTargetHasVotedAndPausesTheSigns() {
        Player alex = join("Alex", "world"), bob = join("Bob", "world"), carl = join("Carl", "world");
        alex.setOp(true);
        bob.setPermission("Voting.GUI.Open", true);
        Block sign = t.world("world").getBlockAt(1, 64, 1);
        t.server.placeSign(alex, sign, "**Voting**", "Day");
        // Two ticks let the sign be registered before the round starts.
        t.server.tick(2);

        t.run(alex, "voting Day");
        t.server.tick(1);
        assertTrue(TestServer.got(alex, "Vote for Day in world!") && TestServer.got(bob, "Alex wants Day in world."));
        BossBar bar = t.server.getBossBars(carl).get(0);
        assertEquals("Day in world - 10s", bar.getTitle().replaceAll("§.", ""));
        assertEquals(BarColor.RED, bar.getColor());
        assertEquals(BarStyle.SOLID, bar.getStyle());
        assertEquals("Left: 10s", line(sign, 3));
        t.run(bob, "voting");
        // The GUI opened right after the first tick already shows 9 s left.
        assertTrue(infoLore(bob).contains("Time left: 9s"), infoLore(bob));

        t.run(bob, "voting no");
        t.run(alex, "voting yes");
        t.seconds(2);
        // One agree and one disagree fill the ten dots half green and half red.
        assertEquals("§a●●●●●§c●●●●●", carl.getActionBar());
        assertTrue(infoLore(bob).contains("Time left: 8s"), infoLore(bob));
        assertEquals("Day in world - 8s", bar.getTitle().replaceAll("§.", ""));
        // 8 s left of 10 gives a progress of 0.8.
        assertEquals(0.8, bar.getProgress(), 1e-9);
        assertEquals(1, t.server.getBossBars(bob).size());
        t.seconds(1);
        // At 7 s left the time is outside the "10:8" interval, so the bar is hidden.
        assertTrue(t.server.getBossBars(bob).isEmpty(), "the boss bar is hidden outside the info intervals");

        t.run(carl, "voting yes");
        // Carl was the last target without a vote, so his vote ends the round before the time runs
        // out.
        assertTrue(TestServer.got(bob, "❱ Day in world!") && TestServer.got(carl, "❱ Day in world!"));
        List<String> console = TestServer.chat(t.server.getConsoleSender());
        // Personal success ran for all three players, and Voter success only for Alex and Carl,
        // who agreed.
        for (String command : List.of("won Alex", "won Bob", "won Carl", "agreed Alex", "agreed Carl")) {
            assertTrue(console.contains("Unknown command: " + command), console.toString());
        }
        assertFalse(console.contains("Unknown command: agreed Bob"));
        // The end of the round closes Bob's vote GUI.
        assertNull(bob.getOpenInventory());

        t.server.tick(1);
        assertEquals("Paused", line(sign, 2));
        // The 2 s global pause shows on the sign, and starting a new round meanwhile is refused.
        assertEquals("Left: 2s", line(sign, 3));
        t.run(alex, "voting Night");
        assertTrue(TestServer.got(alex, "Voting is paused. Try again in"));
        t.seconds(1);
        assertEquals("Left: 1s", line(sign, 3));
        t.seconds(1);
        // After the pause the sign is back to its start state.
        assertEquals("Click to", line(sign, 2));
        List.of(alex, bob, carl).forEach(t.server::quit);
    }

    @Test
    void weatherResultSetsTheWorldAndAnimatesTheTime() {
        Player dan = join("Dan", "world_nether"), eve = join("Eve", "world_the_end");
        World nether = t.world("world_nether"), end = t.world("world_the_end");
        end.setStorm(true);
        // Thunder and Night are in different worlds, so the two LOCAL rounds run side by side.
        t.run(t.server.getConsoleSender(), "voting Thunder world_nether");
        t.run(t.server.getConsoleSender(), "voting Night world_the_end");
        t.run(dan, "voting yes");
        t.run(eve, "voting yes");

        assertTrue(nether.hasStorm() && nether.isThundering());
        // The passed Thunder applies its WeatherDuration and runs its global command.
        assertEquals(1234, nether.getWeatherDuration());
        assertTrue(TestServer.got(t.server.getConsoleSender(), "Unknown command: thunder-done"));
        assertEquals(0, end.getTime());
        t.server.tick(1);
        // The time moves by 750 per tick instead of jumping to its target.
        assertEquals(750, end.getTime());
        t.seconds(1);
        // After a second the animation has reached its end value, and it has cleared the storm set
        // earlier.
        assertEquals(13000, end.getTime());
        assertFalse(end.hasStorm(), "the animation clears the weather");
        // Waits out the 2 s global pause so the next test can start a round.
        t.seconds(2);
        List.of(dan, eve).forEach(t.server::quit);
    }

    @Test
    void customResultFillsTheInitiatorAndParametersWithDefaults() {
        Player fay = join("Fay", "world"), gus = join("Gus", "world_nether");
        join("Hal", "world");
        fay.setOp(true);
        t.run(fay, "voting Kick Hal");
        // With no reason given, the default text fills the reason, and Gus in another world sees
        // the GLOBAL Kick.
        assertTrue(TestServer.got(gus, "Fay wants to kick Hal (No reason given)."));
        t.run(fay, "voting yes");
        t.run(gus, "voting yes");
        // Hal never votes, so the round ends only when its 10 s run out.
        t.seconds(11);

        assertEquals(1, TestServer.chat(gus).stream().filter(m -> m.contains("Hal is kicked by vote of Fay (No reason given).")).count());
        assertTrue(TestServer.got(t.server.getConsoleSender(), "Unknown command: note Fay Hal No reason given"));
        // The kick command in the global list really ran, so Hal is no longer online.
        assertNull(t.server.getPlayerExact("Hal"), "the kick command ran");
        t.seconds(3);

        t.run(fay, "voting Kick Gus too loud");
        t.run(fay, "voting no");
        t.run(gus, "voting no");
        assertTrue(TestServer.got(fay, "Gus will not be kicked (Fay: too loud)."));
        // A failed round runs none of the global commands.
        assertFalse(TestServer.got(t.server.getConsoleSender(), "note Fay Gus"), "a failed round runs no global commands");
        t.seconds(3);
        List.of(fay, gus).forEach(t.server::quit);
    }
}
