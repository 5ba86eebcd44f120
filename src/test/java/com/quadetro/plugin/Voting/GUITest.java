/*
 * Tests the unit, vote and confirmation GUIs on one shared server with one-player rounds of 10
 * seconds, no pauses and a custom skull texture for the Heal item. Titles, item names and lore are
 * compared with color codes stripped. Clicks go through the test server's click, whose slot
 * numbers cover the top inventory first and then the player's own inventory. Each test joins its
 * players in a different world, so that their rounds stay apart.
 */
package com.quadetro.plugin.Voting;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Set;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.SkullMeta;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The unit, vote and confirmation GUIs. Confirmation and the invisible delimiter are on; operators bypass the
 * confirmation. Each test plays in a world of its own and lets its round end.
 */
class GUITest {

    /**
     * Skull data configured for the Heal item; the unit GUI test expects exactly this string in an
     * item meta's texture.
     */
    private static final String TEXTURE = "eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvYWJjIn19fQ==";
    /**
     * Chat line sent each time a start is denied from the confirmation GUI; it is counted to prove
     * that each denial sends it exactly once.
     */
    private static final String CANCELLED = "Voting ❱ Round start cancelled.";

    private static TestServer testServer;

    @BeforeAll
    static void start() {
        testServer = TestServer.start(dataFolder -> {
            TestServer.set(dataFolder, "Options.yml", "Options.Round.Confirmation.Active", true);
            TestServer.set(dataFolder, "Options.yml", "Options.GUI.InvisibleDelimiter.Active", true);
            TestServer.set(dataFolder, "Options.yml", "Options.Round.MinPlayers", 1);
            TestServer.set(dataFolder, "Options.yml", "Options.Round.Duration", 10);
            TestServer.set(dataFolder, "Options.yml", "Options.Round.Pause.Global.Active", false);
            TestServer.set(dataFolder, "Options.yml", "Options.Round.Pause.Personal.Active", false);
            TestServer.set(dataFolder, "GUI.yml", "GUI.Base.VotingUnitGUI.Item.Unit.Heal.Material", "PLAYER_HEAD");
            TestServer.set(dataFolder, "GUI.yml", "GUI.Base.VotingUnitGUI.Item.Unit.Heal.SkullData", TEXTURE);
        });
        // Created so that the delimiter test has a world with no round running in it.
        testServer.server.createWorld("lobby");
    }

    @AfterAll
    static void stop() {
        testServer.stop();
    }

    /**
     * Removes each "§" together with the character after it, so titles compare as plain text.
     */
    private static String title(Player player) {
        return player.getOpenInventory().getTitle().replaceAll("§.", "");
    }

    private static ItemStack item(Player player, int slot) {
        return player.getOpenInventory().getTopInventory().getItem(slot);
    }

    private static String name(ItemStack item) {
        return item.getItemMeta().getDisplayName().replaceAll("§.", "");
    }

    /**
     * Counts only exact matches, so repeated cancellation messages can be told apart from a single
     * one.
     */
    private static long count(Player player, String text) {
        return TestServer.chat(player).stream().filter(text::equals).count();
    }

    @Test
    void unitGuiShowsTheConfiguredItemsAndAClickStartsTheUnit() {
        Player alex = testServer.join("Alex");
        // As an operator, Alex skips the confirmation, so a click on a unit starts it at once.
        alex.setOp(true);

        testServer.run(alex, "Voting");

        assertEquals("Voting - Units", title(alex));
        // A single line of nine slots holds the unit items up to slot 6; slots 7 and 8 are filled
        // with black panes because the delimiter is on.
        assertEquals(9, alex.getOpenInventory().getTopInventory().getSize());
        assertEquals(Material.SUNFLOWER, item(alex, 0).getType());
        assertEquals("Day", name(item(alex, 0)));
        assertEquals("Start Day", item(alex, 0).getItemMeta().getLore().get(0).replaceAll("§.", ""));
        assertEquals(Material.PLAYER_HEAD, item(alex, 5).getType());
        assertEquals("Steve", ((SkullMeta) item(alex, 5).getItemMeta()).getOwner());
        assertTrue(item(alex, 6).getItemMeta().toString().contains("texture=" + TEXTURE), item(alex, 6).toString());
        assertEquals(Material.BLACK_STAINED_GLASS_PANE, item(alex, 7).getType());
        assertEquals(Material.BLACK_STAINED_GLASS_PANE, item(alex, 8).getType());

        // The click starts Day and closes the GUI. With MinPlayers at 1, Alex's own yes vote is
        // enough for the success message to appear right away.
        testServer.server.click(alex, 0);

        assertTrue(TestServer.chat(alex).contains("Voting ❱ Your round has started."), TestServer.chat(alex).toString());
        assertNull(alex.getOpenInventory());
        testServer.run(alex, "Voting Yes");
        assertTrue(TestServer.chat(alex).contains("Voting ❱ Day in world!"), TestServer.chat(alex).toString());
    }

    @Test
    void withoutTheInvisibleDelimiterEmptySlotsStayEmpty() {
        Player gus = testServer.server.join("Gus", testServer.world("lobby"));
        gus.setPermission("Voting.GUI.Open", true);
        // Turns the delimiter off and reloads only the options, so slots 7 and 8 of Gus's GUI open
        // empty.
        TestServer.set(testServer.dataFolder, "Options.yml", "Options.GUI.InvisibleDelimiter.Active", false);
        testServer.run(testServer.server.getConsoleSender(), "VotingAdmin Reload Options");

        testServer.run(gus, "Voting");
        Inventory top = gus.getOpenInventory().getTopInventory();
        // Clicks empty slot 7 with stone on the cursor to check that the GUI does not take the
        // item. The delimiter is switched back on before the assertions, so the other tests keep
        // their setting even if an assertion fails.
        gus.setItemOnCursor(new ItemStack(Material.STONE));
        testServer.server.click(gus, 7);
        TestServer.set(testServer.dataFolder, "Options.yml", "Options.GUI.InvisibleDelimiter.Active", true);
        testServer.run(testServer.server.getConsoleSender(), "VotingAdmin Reload Options");

        assertEquals(Material.SUNFLOWER, top.getItem(0).getType());
        assertNull(top.getItem(7), "an item on the cursor is not put into the GUI");
    }

    @Test
    void confirmationGuiConfirmsDeniesAndDeniesOnClose() {
        // Bob is no operator and has the start permissions, so a click on Night in slot 1 opens
        // the confirmation GUI. It shows confirm in slot 3, deny in slot 5 and black panes
        // elsewhere.
        Player bob = testServer.server.join("Bob", testServer.world("world_nether"));
        bob.setPermission("Voting.GUI.Open", true);
        bob.setPermission("Voting.Round.Start.*", true);
        bob.setPermission("Voting.Vote.Place", true);

        testServer.run(bob, "Voting");
        testServer.server.click(bob, 1);

        assertEquals("Voting - Confirm", title(bob));
        assertEquals(Material.LIME_STAINED_GLASS_PANE, item(bob, 3).getType());
        assertEquals("Confirm", name(item(bob, 3)));
        assertEquals("Start Night", item(bob, 3).getItemMeta().getLore().get(0).replaceAll("§.", ""));
        assertEquals(Material.RED_STAINED_GLASS_PANE, item(bob, 5).getType());
        assertEquals("Deny", name(item(bob, 5)));
        assertEquals(Material.BLACK_STAINED_GLASS_PANE, item(bob, 0).getType());
        // Switching from the unit GUI to the confirmation GUI closes an inventory, yet it must not
        // count as a denial.
        assertEquals(0, count(bob, CANCELLED), "leaving the unit GUI for the confirmation is no denial");

        // Deny closes the GUI and sends one cancellation. Closing the confirmation GUI by hand
        // sends a second one. Confirming then starts the round without a third.
        testServer.server.click(bob, 5);
        assertNull(bob.getOpenInventory());
        assertEquals(1, count(bob, CANCELLED), TestServer.chat(bob).toString());

        testServer.run(bob, "Voting");
        testServer.server.click(bob, 1);
        bob.closeInventory();
        assertEquals(2, count(bob, CANCELLED), TestServer.chat(bob).toString());

        testServer.run(bob, "Voting");
        testServer.server.click(bob, 1);
        testServer.server.click(bob, 3);
        assertNull(bob.getOpenInventory());
        assertTrue(TestServer.chat(bob).contains("Voting ❱ Your round has started."), TestServer.chat(bob).toString());
        assertEquals(2, count(bob, CANCELLED), TestServer.chat(bob).toString());
        // Bob's No vote decides the round, and the failure message names Night and world_nether.
        testServer.run(bob, "Voting No");
        assertTrue(TestServer.chat(bob).contains("Voting ❱ No Night in world_nether."), TestServer.chat(bob).toString());
    }

    @Test
    void voteGuiVotesThenLocksAndIgnoresOtherClicks() {
        Player cleo = testServer.server.join("Cleo", testServer.world("world_the_end"));
        cleo.setOp(true);
        Player dana = testServer.server.join("Dana", testServer.world("world_the_end"));
        dana.setPermission("Voting.GUI.Open", true);
        dana.setPermission("Voting.Vote.Place", true);
        // Cleo starts Sun and votes yes. Because she has already voted, her vote GUI shows a
        // barrier in slot 4 and panes where the buttons would be.
        testServer.run(cleo, "Voting Sun");
        testServer.run(cleo, "Voting Yes");

        testServer.run(cleo, "Voting");
        assertEquals("Voting - Vote", title(cleo));
        assertEquals(Material.BARRIER, item(cleo, 4).getType(), "who has voted gets the locked GUI");
        assertEquals(Material.BLACK_STAINED_GLASS_PANE, item(cleo, 3).getType());
        cleo.closeInventory();

        // Dana has not voted, so she sees the round item in slot 0, a gray pane in slot 1, Agree
        // wool in slot 3 and Disagree wool in slot 5. top is kept so that the GUI can still be
        // checked after it closes.
        testServer.run(dana, "Voting");
        Inventory top = dana.getOpenInventory().getTopInventory();
        assertEquals("Voting - Vote", title(dana));
        assertEquals(Material.PAPER, item(dana, 0).getType());
        assertEquals("Weather vote", name(item(dana, 0)));
        assertTrue(item(dana, 0).getItemMeta().getLore().contains("§7State: §eSun"), item(dana, 0).toString());
        assertEquals(Set.of(ItemFlag.HIDE_ATTRIBUTES, ItemFlag.HIDE_ENCHANTS), item(dana, 0).getItemMeta().getItemFlags());
        assertEquals(Material.GRAY_STAINED_GLASS_PANE, item(dana, 1).getType());
        assertEquals(Material.BLACK_STAINED_GLASS_PANE, item(dana, 2).getType());
        assertEquals(Material.LIME_WOOL, item(dana, 3).getType());
        assertEquals("Agree", name(item(dana, 3)));
        assertEquals(Material.RED_WOOL, item(dana, 5).getType());
        assertEquals("Disagree", name(item(dana, 5)));

        // Slot 3 of the player's own inventory is below the chest: no vote.
        dana.getInventory().setItem(3, new ItemStack(Material.STONE));
        // With a nine-slot top inventory, 9 + 3 is slot 3 of Dana's own inventory. That slot lies
        // in the same column as Agree but must not place a vote.
        testServer.server.click(dana, 9 + 3);
        assertFalse(TestServer.chat(dana).contains("Voting ❱ Your vote has been placed."), TestServer.chat(dana).toString());

        // Dana's agree vote ends the round. Before the round closes, the kept top inventory is
        // redrawn to the locked layout: Voted in slot 4 and panes in slots 3 and 5.
        testServer.server.click(dana, 3);

        List<String> chat = TestServer.chat(dana);
        assertTrue(chat.contains("Voting ❱ Your vote has been placed."), chat.toString());
        assertTrue(chat.contains("Voting ❱ Sun in world_the_end!"), chat.toString());
        assertEquals(Material.BARRIER, top.getItem(4).getType());
        assertEquals("Voted", name(top.getItem(4)));
        assertEquals(Material.BLACK_STAINED_GLASS_PANE, top.getItem(3).getType());
        assertEquals(Material.BLACK_STAINED_GLASS_PANE, top.getItem(5).getType());
        assertNull(dana.getOpenInventory(), "the end of the round closes the vote GUI");
    }
}
