/*
 * Starts a server that reports Bukkit version 1.8.8 and checks that the plug-in refuses it: the
 * refusal is logged, no success line appears, the plug-in stays disabled, and neither command nor
 * the day-start permission is registered.
 */
package com.quadetro.plugin.Voting;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class UnsupportedVersionTest {

    @Test
    void unsupportedServerVersionStopsLoading() {
        TestServer testServer = TestServer.start("1.8.8-R0.1", true, dataFolder -> {});

        assertTrue(testServer.log().stream().anyMatch(line -> line.endsWith("Unsupported Minecraft version.")), testServer.log().toString());
        assertTrue(testServer.log().stream().noneMatch(line -> line.contains("Successfully loaded")));
        // getPlugin still finds Voting, so the plug-in was loaded and only enabling was refused.
        assertFalse(testServer.server.getPluginManager().getPlugin("Voting").isEnabled());
        assertNull(testServer.server.getCommand("Voting"));
        assertNull(testServer.server.getCommand("VotingAdmin"));
        assertNull(testServer.server.getPluginManager().getPermission("Voting.Round.Start.Day"));
    }
}
