/*
 * Starts a default test server and checks that the plugin logs a successful load without errors,
 * registers both commands and the Day start permission, and that stopping the server removes them
 * again.
 */
package com.quadetro.plugin.Voting;

import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class EnableTest {

    @Test
    void enablesWithoutErrorsAndDisableRemovesTheCommands() {
        TestServer testServer = TestServer.start();

        assertTrue(testServer.log().stream().anyMatch(line -> line.contains("Successfully loaded")), testServer.log().toString());
        assertTrue(testServer.errors().isEmpty(), testServer.errors().toString());
        assertNotNull(testServer.server.getCommand("Voting"));
        assertNotNull(testServer.server.getCommand("VotingAdmin"));
        assertNotNull(testServer.server.getPluginManager().getPermission("Voting.Round.Start.Day"));

        testServer.stop();

        assertNull(testServer.server.getCommand("Voting"));
        // "vot" is checked as well, so that no command under that name remains after the stop.
        assertNull(testServer.server.getCommand("vot"));
        assertNull(testServer.server.getCommand("VotingAdmin"));
        assertNull(testServer.server.getPluginManager().getPermission("Voting.Round.Start.Day"));
        // Errors are checked again after the stop, so a failure raised while disabling also fails
        // the test.
        assertTrue(testServer.errors().isEmpty(), testServer.errors().toString());
    }
}
