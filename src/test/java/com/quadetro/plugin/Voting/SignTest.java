/*
 * Tests round and vote signs on one shared server with 10 s rounds, a 3 s global pause and no
 * personal pause. Before enable, start writes Signs.yml with five entries in world_the_end, one of
 * whose blocks is removed, and it adds a lobby world. Signs are made by placing text that starts
 * with a marker line, and they are stored under world_x_y_z keys. Right-clicking a sign starts its
 * unit or places its vote, and breaking it removes the entry. The tests check sign lines, the
 * stored file, permission refusals, invalid saved entries and a restart; each works in a world or
 * coordinates of its own.
 */
package com.quadetro.plugin.Voting;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.Sign;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Round and vote signs. Rounds last 10 s, the global pause 3 s. Each test plays in a world of its own; the
 * file key is the world's name and the block coordinates.
 */
class SignTest {

    private static TestServer testServer;

    @BeforeAll
    static void start() {
        testServer = TestServer.start(dataFolder -> {
            TestServer.set(dataFolder, "Options.yml", "Options.Round.MinPlayers", 1);
            TestServer.set(dataFolder, "Options.yml", "Options.Round.Duration", 10);
            TestServer.set(dataFolder, "Options.yml", "Options.Round.Pause.Global.Duration", 3);
            TestServer.set(dataFolder, "Options.yml", "Options.Round.Pause.Personal.Active", false);
            // Signs saved by an earlier run; all but one of their blocks still stand in world_the_end.
            World end = Bukkit.getWorld("world_the_end");
            YamlConfiguration signs = new YamlConfiguration();
            saved(signs, end, 5, 70, -5, "ROUND", "VotingUnit", "Night");
            saved(signs, end, 6, 70, -5, "VOTE", "VoteValue", "DISAGREE");
            saved(signs, end, 7, 70, -5, "ROUND", "VotingUnit", "Kick");
            saved(signs, end, 8, 70, -5, "ROUND", "VotingUnit", "Dawn");
            // A saved sign whose block is gone, as after an explosion.
            saved(signs, end, 9, 70, -5, "VOTE", "VoteValue", "AGREE");
            // saved placed a sign here first, so setting air leaves an entry with no sign block.
            end.getBlockAt(9, 70, -5).setType(Material.AIR);
            try {
                signs.save(new File(dataFolder, "Signs.yml"));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        });
        testServer.server.createWorld("lobby");
    }

    @AfterAll
    static void stop() {
        testServer.stop();
    }

    /**
     * Places an oak sign block and writes its entry under the world_x_y_z key, with the location
     * as doubles, as the plugin stores it.
     */
    private static void saved(YamlConfiguration signs, World world, int x, int y, int z, String type, String dataKey, String data) {
        world.getBlockAt(x, y, z).setType(Material.OAK_SIGN);
        signs.set(world.getName() + "_" + x + "_" + y + "_" + z, Map.of("Type", type, dataKey, data,
                "Location", Map.of("World", world.getName(), "X", (double) x, "Y", (double) y, "Z", (double) z)));
    }

    private static List<String> lines(Block block) {
        return Arrays.stream(((Sign) block.getState()).getLines()).map(line -> line.replaceAll("§.", "")).toList();
    }

    /**
     * Loads the file anew on each call, so assertions see what the plugin has just written.
     */
    private static YamlConfiguration signs() {
        return YamlConfiguration.loadConfiguration(new File(testServer.dataFolder, "Signs.yml"));
    }

    /**
     * Players join without extra permissions, so op alone decides whether sign actions are
     * allowed.
     */
    private static Player player(String name, String world, boolean op) {
        Player player = testServer.server.join(name, testServer.world(world));
        player.setOp(op);
        return player;
    }

    @Test
    void roundAndVoteSignsStartTheUnitVoteShowTheStateAndAreRemoved() {
        Player alex = player("Alex", "world", true);
        World world = testServer.world("world");
        Block roundSign = world.getBlockAt(1, 64, 0);
        Block voteSign = world.getBlockAt(-1, 64, 0);
        Block netherSign = testServer.world("world_nether").getBlockAt(-1, 64, 0);

        testServer.server.placeSign(alex, roundSign, "**Voting**", "Day");
        testServer.server.placeSign(alex, voteSign, "**Vote**", "Yes");
        testServer.server.placeSign(alex, netherSign, "**Voting**", "Night");
        // Two ticks let sign creation finish before the lines and file are read.
        testServer.server.tick(2);

        assertEquals("Voting ❱ The voting sign has been created.", TestServer.lastChat(alex));
        assertEquals(List.of("[Voting]", "Day", "Click to", "start"), lines(roundSign));
        assertEquals(List.of("[Vote]", "Yes", "No round", "running"), lines(voteSign));
        YamlConfiguration signs = signs();
        assertEquals("ROUND", signs.getString("world_1_64_0.Type"));
        assertEquals("Day", signs.getString("world_1_64_0.VotingUnit"));
        assertEquals("VOTE", signs.getString("world_-1_64_0.Type"));
        // The vote word "Yes" is stored as AGREE.
        assertEquals("AGREE", signs.getString("world_-1_64_0.VoteValue"));
        assertEquals("world", signs.getString("world_-1_64_0.Location.World"));
        assertEquals(-1.0, signs.getDouble("world_-1_64_0.Location.X"));
        assertEquals(64.0, signs.getDouble("world_-1_64_0.Location.Y"));
        assertEquals("Night", signs.getString("world_nether_-1_64_0.VotingUnit"));

        testServer.server.rightClick(alex, roundSign);
        testServer.server.tick();

        assertTrue(TestServer.chat(alex).contains("Voting ❱ Your round has started."), TestServer.chat(alex).toString());
        assertEquals(List.of("[Voting]", "Day", "Now: Day", "Left: 10s"), lines(roundSign));
        assertEquals(List.of("[Vote]", "Yes", "Now: Day", "Left: 10s"), lines(voteSign));
        // Night is LOCAL to world_nether, so the Day round in world leaves that sign in its start
        // state.
        assertEquals(List.of("[Voting]", "Night", "Click to", "start"), lines(netherSign), "a local round leaves other worlds' signs");

        testServer.server.rightClick(alex, voteSign);
        testServer.server.tick();

        assertTrue(TestServer.chat(alex).contains("Voting ❱ Your vote has been placed."), TestServer.chat(alex).toString());
        // Alex is the only target in world, so his sign vote ends the round and both signs switch
        // to the 3 s pause.
        assertTrue(TestServer.chat(alex).contains("Voting ❱ Day in world!"), TestServer.chat(alex).toString());
        assertEquals(List.of("[Voting]", "Day", "Paused", "Left: 3s"), lines(roundSign));
        assertEquals(List.of("[Vote]", "Yes", "Paused", "Left: 3s"), lines(voteSign));
        testServer.seconds(4);
        // After 4 s the pause is over and the round sign is back in its start state.
        assertEquals(List.of("[Voting]", "Day", "Click to", "start"), lines(roundSign));

        assertTrue(testServer.server.breakBlock(alex, voteSign));

        assertEquals("Voting ❱ The voting sign has been removed.", TestServer.lastChat(alex));
        // Breaking the sign removes only its own entry.
        assertFalse(signs().contains("world_-1_64_0"));
        assertTrue(signs().contains("world_1_64_0"));
        assertTrue(signs().contains("world_nether_-1_64_0"));
        int received = TestServer.chat(alex).size();
        testServer.server.placeSign(alex, voteSign, "Hello");
        testServer.server.rightClick(alex, voteSign);
        // Without an entry, a new plain sign at the same place does nothing when clicked.
        assertEquals(received, TestServer.chat(alex).size(), "a plain sign in its place is no vote sign");
    }

    @Test
    void savedSignsLoadAtEnableAndInvalidOnesAreSkipped() {
        Player dana = player("Dana", "world_the_end", true);
        World end = testServer.world("world_the_end");

        assertEquals(List.of("[Voting]", "Night", "Click to", "start"), lines(end.getBlockAt(5, 70, -5)));
        assertEquals(List.of("[Vote]", "No", "No round", "running"), lines(end.getBlockAt(6, 70, -5)));
        // Kick needs parameters, so its saved sign is not set up and its lines stay blank.
        assertEquals(List.of("", "", "", ""), lines(end.getBlockAt(7, 70, -5)), "a unit with parameters is no sign unit");
        // Dawn is not a unit on this server, so its sign stays blank too.
        assertEquals(List.of("", "", "", ""), lines(end.getBlockAt(8, 70, -5)), "an unknown unit is no sign unit");

        testServer.server.rightClick(dana, end.getBlockAt(7, 70, -5));
        testServer.server.rightClick(dana, end.getBlockAt(5, 70, -5));
        testServer.server.rightClick(dana, end.getBlockAt(6, 70, -5));

        // The click on the blank Kick sign sends nothing, so the first message is the Night start.
        assertEquals(List.of("Voting ❱ Your round has started."), TestServer.chat(dana).subList(0, 1));
        assertTrue(TestServer.chat(dana).contains("Voting ❱ Your vote has been placed."), TestServer.chat(dana).toString());
        // Dana is the only target and votes DISAGREE through the sign, so Night fails at once.
        assertTrue(TestServer.chat(dana).contains("Voting ❱ No Night in world_the_end."), TestServer.chat(dana).toString());
        // Waits out the global pause so later tests can start rounds.
        testServer.seconds(4);
    }

    @Test
    void signCreationIsRefusedWithItsMessageAndTheSignBreaks() {
        Player bob = player("Bob", "lobby", false);
        Player cleo = player("Cleo", "lobby", true);
        World lobby = testServer.world("lobby");

        testServer.server.placeSign(bob, lobby.getBlockAt(20, 64, 0), "**Voting**", "Day");
        testServer.server.placeSign(bob, lobby.getBlockAt(21, 64, 0), "**Vote**", "Yes");
        String refused = "Voting ❱ You don't have permission to do this.";
        // A non-op gets the same refusal for both sign types.
        assertEquals(List.of(refused, refused), TestServer.chat(bob));
        testServer.server.placeSign(cleo, lobby.getBlockAt(22, 64, 0), "**Voting**", "Dawn");
        assertEquals("Voting ❱ Unit Dawn does not exist.", TestServer.lastChat(cleo));
        testServer.server.placeSign(cleo, lobby.getBlockAt(23, 64, 0), "**Voting**", "Kick");
        assertEquals("Voting ❱ Unit Kick needs parameters and can't be used on a sign.", TestServer.lastChat(cleo));
        testServer.server.placeSign(cleo, lobby.getBlockAt(24, 64, 0), "**Vote**", "Maybe");
        assertEquals("Voting ❱ Maybe is no vote. Use Yes or No.", TestServer.lastChat(cleo));
        testServer.server.tick(2);

        for (int x = 20; x <= 24; x++) {
            // Each refused sign is broken and gets no entry.
            assertEquals(Material.AIR, lobby.getBlockAt(x, 64, 0).getType());
            assertFalse(signs().contains("lobby_" + x + "_64_0"));
        }
    }

    @Test
    void breakingARegisteredSignNeedsPermission() {
        Player eve = player("Eve", "lobby", true);
        Player finn = player("Finn", "lobby", false);
        Block sign = testServer.world("lobby").getBlockAt(30, 64, 0);
        Block plainSign = testServer.world("lobby").getBlockAt(31, 64, 0);
        testServer.server.placeSign(eve, sign, "**Voting**", "Rain");
        testServer.server.placeSign(finn, plainSign, "Hello");
        testServer.server.tick(2);

        // A non-op can't break a registered sign, so the block, its lines and its entry stay.
        assertFalse(testServer.server.breakBlock(finn, sign));

        assertEquals("Voting ❱ You don't have permission to do this.", TestServer.lastChat(finn));
        assertEquals(List.of("[Voting]", "Rain", "Click to", "start"), lines(sign));
        assertEquals("Rain", signs().getString("lobby_30_64_0.VotingUnit"));
        assertTrue(testServer.server.breakBlock(finn, plainSign), "a sign that is no voting sign breaks freely");
        // Breaking the plain sign sent Finn no message, so his only line is the refusal.
        assertEquals(1, TestServer.chat(finn).size(), TestServer.chat(finn).toString());
    }

    @Test
    void signsAreKeptOverARestart() {
        Player gus = player("Gus", "lobby", true);
        testServer.server.placeSign(gus, testServer.world("lobby").getBlockAt(40, 64, 0), "**Voting**", "Day");
        testServer.server.placeSign(gus, testServer.world("lobby").getBlockAt(-40, 64, 0), "**Vote**", "Yes");
        testServer.server.tick(2);

        // The field is reassigned so that stop shuts down the restarted server.
        testServer = testServer.restart();
        // The restart drops the players, so Gus joins again.
        gus = player("Gus", "lobby", true);
        Block roundSign = testServer.world("lobby").getBlockAt(40, 64, 0);
        Block voteSign = testServer.world("lobby").getBlockAt(-40, 64, 0);

        assertTrue(testServer.errors().isEmpty(), testServer.errors().toString());
        assertEquals(List.of("[Voting]", "Day", "Click to", "start"), lines(roundSign));
        assertEquals(List.of("[Vote]", "Yes", "No round", "running"), lines(voteSign));
        testServer.server.rightClick(gus, roundSign);
        testServer.server.rightClick(gus, voteSign);
        // The signs read back from Signs.yml still start rounds and place votes.
        assertTrue(TestServer.chat(gus).containsAll(List.of("Voting ❱ Your round has started.", "Voting ❱ Your vote has been placed.")), TestServer.chat(gus).toString());
        testServer.seconds(4);
    }
}
