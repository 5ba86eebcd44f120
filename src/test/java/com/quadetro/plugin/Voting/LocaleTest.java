/*
 * Starts a server with a config.yml in the old flat form "Locale: EN" and a Locale_EN.yml at
 * version 3.2.0 whose alias success message is a plain string. It then checks the deprecation
 * warnings, where that message ends up, and how the primary locale is picked. admin runs a
 * votingadmin command as the console and returns the last line the console received.
 */
package com.quadetro.plugin.Voting;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;

import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class LocaleTest {

    private static TestServer testServer;
    private static CommandSender console;

    @BeforeAll
    static void start() {
        testServer = TestServer.start(dataFolder -> {
            // A plain Locale value instead of a section triggers the deprecation warning and the
            // fallback to the bundled locale; no Locale_null.yml may be created.
            write(dataFolder, "config.yml", "Locale: EN\n");
            // Written before the server starts, so loading sees a 3.2.0 file; the old Alias string
            // is expected to end up under Alias.Set and to be used as the reply to alias set.
            write(dataFolder, "Locale_EN.yml", "Version: 3.2.0\nSuccess: {Administration: {Alias: \"old text\"}}\n");
        });
        console = testServer.server.getConsoleSender();
    }

    @AfterAll
    static void stop() {
        testServer.stop();
    }

    /**
     * Replaces the whole file, and rethrows an IOException unchecked so that the write can run
     * inside the setup lambda.
     */
    private static void write(File dataFolder, String fileName, String text) {
        try {
            Files.writeString(new File(dataFolder, fileName).toPath(), text);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private String admin(String arguments) {
        testServer.run(console, "votingadmin " + arguments);
        return TestServer.lastChat(console);
    }

    @Test
    void configWithoutLocaleSectionWarnsAndUsesTheBundledLocale() {
        assertTrue(testServer.log().stream().anyMatch(line -> line.endsWith("Config Warning: You are using deprecated config!")), testServer.log().toString());
        assertTrue(testServer.log().stream().anyMatch(line -> line.endsWith("Now using internal values.")));
        assertTrue(testServer.log().stream().anyMatch(line -> line.contains("Successfully loaded")));
        assertTrue(testServer.errors().isEmpty(), testServer.errors().toString());
        assertFalse(new File(testServer.dataFolder, "Locale_null.yml").exists());
    }

    @Test
    void localeFileBelow400KeepsItsAliasMessageUnderSet() {
        File locale = new File(testServer.dataFolder, "Locale_EN.yml");
        assertEquals("old text", YamlConfiguration.loadConfiguration(locale).getString("Success.Administration.Alias.Set"));
        assertTrue(admin("alias set world Overworld").endsWith("old text"), TestServer.lastChat(console));
    }

    @Test
    void primaryLocalePicksTheFileAndMissingKeysFallBackToEnglish() {
        // Switches to Primary DE with a German file that holds only a prefix and the locale reload
        // message. After the locale reload, replies missing from the German file use the English
        // text, still led by the German prefix.
        write(testServer.dataFolder, "config.yml", "Locale:\n  Primary: DE\n");
        write(testServer.dataFolder, "Locale_DE.yml", "Prefix: \"[Abstimmung]\"\nSuccess: {Administration: {Reload: {Locale: \"Sprache neu geladen.\"}}}\n");

        assertEquals("[Abstimmung] Sprache neu geladen.", admin("reload locale"));
        assertEquals("[Abstimmung] The voting units have been reloaded.", admin("reload units"));
        assertEquals("[Abstimmung] World Mars does not exist.", admin("alias remove Mars"));
    }
}
