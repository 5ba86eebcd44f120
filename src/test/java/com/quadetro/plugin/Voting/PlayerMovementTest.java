/*
 * Runs one LOCAL Day round in "world" and checks how joins, quits and world changes reach it. The
 * options allow a round with one player, skip the global pause and the time animation, and set a
 * 10 s duration, so a passed Day sets the time at once. Players join with rights to vote and to
 * open the vote GUI. A player who arrives is invited, and one who leaves loses his vote. Leaving
 * the world hides the round, coming back invites him again, and the round ends when the last
 * target without a vote quits.
 */
package com.quadetro.plugin.Voting;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Joining, quitting and changing world while a round runs.
 */
class PlayerMovementTest {

    private static TestServer t;

    @BeforeAll
    static void start() {
        t = TestServer.start(folder -> {
            TestServer.set(folder, "Options.yml", "Options.Round.Duration", 10);
            TestServer.set(folder, "Options.yml", "Options.Round.MinPlayers", 1);
            TestServer.set(folder, "Options.yml", "Options.Round.Pause.Global.Active", false);
            TestServer.set(folder, "Options.yml", "Options.Round.TimeChangeAnimation.Active", false);
        });
    }

    @AfterAll
    static void stop() {
        t.stop();
    }

    /**
     * Every player gets both the voting right and the GUI right, so Bob can vote through the GUI
     * below.
     */
    private static Player join(String name, String world) {
        return t.join(name, world, "Voting.Vote.Place", "Voting.GUI.Open");
    }


    /**
     * Reads the item type in a slot of the top inventory of the player's open view, which here is
     * the vote GUI.
     */
    private static Material slot(Player player, int slot) {
        return player.getOpenInventory().getTopInventory().getItem(slot).getType();
    }

    @Test
    void joiningQuittingAndChangingWorldFollowTheRound() {
        Player alex = join("Alex", "world"), bob = join("Bob", "world"), carl = join("Carl", "world");
        alex.setOp(true);
        t.run(alex, "voting Day");
        // One tick lets the round start before Dan and Eve join, so their invitations come from
        // joining mid-round.
        t.server.tick(1);
        Player dan = join("Dan", "world"), eve = join("Eve", "world_nether");
        assertTrue(TestServer.got(dan, "Vote for Day in world!") && TestServer.got(dan, "[Agree]"));
        assertFalse(TestServer.got(eve, "Day in world"), "a LOCAL round is announced in its own world only");
        t.server.quit(dan);
        t.server.quit(eve);
        t.server.tick(1);
        // Dan and Eve had not voted, so their leaving must not close the round early.
        assertFalse(TestServer.got(alex, "❱ Day in world!"), "a quitting player without a vote ends no round with votes missing");

        t.run(bob, "voting");
        // The click places Bob's vote, and slot 4 then shows a barrier as the GUI locks.
        t.server.click(bob, 5);
        assertEquals(Material.BARRIER, slot(bob, 4));
        assertEquals(1, t.server.getBossBars(bob).size());
        t.server.changeWorld(bob, t.world("world_nether"));
        // Moving to another world removes the boss bar of this LOCAL round.
        assertTrue(t.server.getBossBars(bob).isEmpty());
        t.server.changeWorld(bob, t.world("world"));
        assertTrue(TestServer.lastChat(bob).contains("[Disagree]") && TestServer.got(bob, "Vote for Day in world!"));
        t.run(bob, "voting");
        // Coming back dropped Bob's earlier vote, so slot 3 offers the lime wool vote choice
        // again.
        assertEquals(Material.LIME_WOOL, slot(bob, 3), "the vote and the locked vote GUI were dropped");
        t.run(bob, "voting yes");
        assertTrue(TestServer.lastChat(bob).contains("Your vote has been placed."));

        t.run(alex, "voting yes");
        // Bob quits after voting, which removes his vote, but Carl has still not voted, so the
        // round goes on.
        t.server.quit(bob);
        assertFalse(TestServer.got(alex, "❱ Day in world!"), "a target has not voted yet");
        t.server.quit(carl);
        t.server.tick(1);
        // With Carl gone, every remaining target has voted, and the round ends on the next tick.
        assertTrue(TestServer.got(alex, "❱ Day in world!"));
        assertTrue(TestServer.got(alex, "Result: 1 agree / 0 disagree"), "the quitting voter's vote was removed");
        // The animation is off, so the passed Day sets the world time to 1000 at once.
        assertEquals(1000, t.world("world").getTime());
    }
}
