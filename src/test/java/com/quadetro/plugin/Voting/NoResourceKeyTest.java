/*
 * With no "/.RK" resource on the classpath, "votingadmin info admin" still reports an update check
 * to the console and, two seconds later, reports the latest version. It writes nothing about the
 * check to the log and creates no analytics.yml in the server folder.
 */
package com.quadetro.plugin.Voting;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.bukkit.command.CommandSender;
import org.junit.jupiter.api.Test;

class NoResourceKeyTest {

    @Test
    void withoutKeyThereIsNoUpdateAndNoAnalytics() {
        TestServer testServer = TestServer.start();
        File serverFolder = testServer.server.getWorldContainer();
        CommandSender console = testServer.server.getConsoleSender();
        // Precondition: the assertions below describe a build without this resource and mean
        // nothing otherwise.
        assertNull(Voting.class.getResourceAsStream("/.RK"));

        testServer.run(console, "votingadmin info admin");
        assertEquals("● UpdateChecker » Checking for update...", TestServer.lastChat(console));
        // The second reply only arrives after time advances, so the clock is moved by two seconds
        // before the last line is read.
        testServer.seconds(2);
        assertEquals("● UpdateChecker » You are using the latest version.", TestServer.lastChat(console));
        assertTrue(testServer.log().stream().noneMatch(line -> line.contains("Checking for update")));
        assertFalse(new File(serverFolder, "analytics.yml").exists());
        testServer.stop();
    }
}
