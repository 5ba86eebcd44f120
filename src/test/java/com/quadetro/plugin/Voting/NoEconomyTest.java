/*
 * Starts its own server with the economy on, set to VAULT, and a Day start price of 5, but with no
 * economy service running. It checks that loading logs a warning and writes the economy back as
 * off into Options.yml. It also checks that a player can then start Day without being asked for
 * the price.
 */
package com.quadetro.plugin.Voting;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;

/**
 * Without an economy service: the validator turns the economy off, and prices are no longer asked.
 */
class NoEconomyTest {

    @Test
    void economyWithoutARunningServiceIsTurnedOffWithAWarning() {
        TestServer t = TestServer.start("1.20.4-R0.1-SNAPSHOT", false, folder -> {
            TestServer.set(folder, "Options.yml", "Options.Economy.Active", true);
            TestServer.set(folder, "Options.yml", "Options.Economy.Type", "VAULT");
            TestServer.set(folder, "Options.yml", "Options.Round.MinPlayers", 1);
            TestServer.set(folder, "VotingUnits.yml", "Day.Price.Start", 5);
        });
        assertTrue(t.log().stream().anyMatch(line -> line.contains("Cannot find running Eco-Plugin! Turning off Economy...")));
        // Reading Options.yml from disk shows that the option was turned off in the file as well
        // as in the warning.
        assertFalse(YamlConfiguration.loadConfiguration(new File(t.dataFolder, "Options.yml")).getBoolean("Options.Economy.Active"));

        // Alex has no balance set up at all, yet the round still starts despite the price of 5.
        Player alex = t.join("Alex");
        alex.setPermission("Voting.Round.Start.Day", true);
        t.run(alex, "voting Day");
        assertTrue(TestServer.chat(alex).stream().anyMatch(message -> message.contains("Your round has started.")));
        t.stop();
    }
}
