/*
 * Starts one server with a VAULT economy, one-player rounds, no pauses and a Day unit that costs 5
 * to start and 2 per vote. The test then drives a round through the voting command and checks both
 * the chat replies and the balances. join gives each player the vote permission, any extra
 * permissions and a starting balance.
 */
package com.quadetro.plugin.Voting;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.bukkit.entity.Player;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Start and vote prices through the running economy service, and the bypass permission.
 */
class EconomyTest {

    private static TestServer t;

    @BeforeAll
    static void start() {
        t = TestServer.start(folder -> {
            TestServer.set(folder, "Options.yml", "Options.Economy.Active", true);
            TestServer.set(folder, "Options.yml", "Options.Economy.Type", "VAULT");
            TestServer.set(folder, "Options.yml", "Options.Round.Duration", 10);
            TestServer.set(folder, "Options.yml", "Options.Round.MinPlayers", 1);
            TestServer.set(folder, "Options.yml", "Options.Round.Pause.Global.Active", false);
            TestServer.set(folder, "Options.yml", "Options.Round.Pause.Personal.Active", false);
            TestServer.set(folder, "VotingUnits.yml", "Day.Price.Start", 5);
            TestServer.set(folder, "VotingUnits.yml", "Day.Price.Vote", 2);
        });
    }

    @AfterAll
    static void stop() {
        t.stop();
    }

    private static Player join(String name, String world, double balance, String... permissions) {
        Player player = t.server.join(name, t.world(world));
        player.setPermission("Voting.Vote.Place", true);
        for (String permission : permissions) player.setPermission(permission, true);
        t.economy.setBalance(player, balance);
        return player;
    }


    @Test
    void pricesAreCheckedAndTakenUnlessTheChargeIsBypassed() {
        // Bob holds 4 of the 5 needed to start, so the start is refused and his balance stays
        // untouched.
        Player bob = join("Bob", "world", 4, "Voting.Round.Start.Day"), carl = join("Carl", "world", 1);
        t.run(bob, "voting Day");
        assertTrue(TestServer.lastChat(bob).contains("You need 5.0 to start this round."));
        assertEquals(4, t.economy.getBalance(bob));

        // With 10, the start succeeds and 5 is charged, leaving 5. Carl's 1 is below the vote
        // price of 2, so his vote is refused; with 3, he pays 2 and keeps 1.
        t.economy.setBalance(bob, 10);
        t.run(bob, "voting Day");
        assertTrue(TestServer.got(bob, "5.0 has been charged for the start."));
        assertEquals(5, t.economy.getBalance(bob));
        t.run(carl, "voting yes");
        assertTrue(TestServer.lastChat(carl).contains("You need 2.0 to vote."));
        assertEquals(1, t.economy.getBalance(carl));
        t.economy.setBalance(carl, 3);
        t.run(carl, "voting yes");
        assertTrue(TestServer.got(carl, "2.0 has been charged for your vote."));
        assertEquals(1, t.economy.getBalance(carl));
        // The initiator pays for his own vote as well: 5 - 2 = 3.
        t.run(bob, "voting yes");
        assertEquals(3, t.economy.getBalance(bob));

        // Dan starts and votes in another world with the bypass permission and a balance of 0.
        // Both steps go through, and his balance stays 0.
        Player dan = join("Dan", "world_nether", 0, "Voting.Round.Start.Day", "Voting.Round.Economy.Charge.ByPass");
        t.run(dan, "voting Day");
        t.run(dan, "voting yes");
        assertTrue(TestServer.got(dan, "Your vote has been placed."));
        assertEquals(0, t.economy.getBalance(dan));
    }
}
