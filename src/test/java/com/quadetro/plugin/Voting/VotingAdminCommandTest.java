/*
 * Drives /VotingAdmin through the dispatcher and tab completion on one shared server, and tests
 * the command framework with annotated classes registered at run time. Replies are checked by the
 * last line a sender received, so each check runs a command and reads the answer immediately.
 * Permissions come from operator status or from explicit grants on players who join the default
 * world.
 */
package com.quadetro.plugin.Voting;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.quadetro.plugin.TheCore.Advanced.Command.Anotation.Command;
import com.quadetro.plugin.TheCore.Advanced.Command.Anotation.CommandComponent;
import com.quadetro.plugin.TheCore.Advanced.Command.Anotation.CommandDefault;
import com.quadetro.plugin.TheCore.Advanced.Command.Anotation.SubCommand;
import com.quadetro.plugin.TheCore.Advanced.Command.CommandManager;
import com.quadetro.plugin.TheCore.Advanced.Command.Data.BaseCommandData;
import com.quadetro.plugin.TheCore.Advanced.Command.Executor.CommandExecutorData;
import com.quadetro.plugin.Voting.Command.VotingCommandUtility;

import java.util.List;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * /VotingAdmin and the rules of the command framework it is built on.
 */
class VotingAdminCommandTest {

    private static TestServer ts;
    private static CommandSender console;

    @BeforeAll
    static void start() {
        ts = TestServer.start();
        console = ts.server.getConsoleSender();
    }

    @AfterAll
    static void stop() {
        ts.stop();
    }

    /**
     * Joins the default world, then sets operator status and enables each grant; any permission
     * not listed keeps its default.
     */
    private static Player join(String name, boolean op, String... grants) {
        Player player = ts.join(name);
        player.setOp(op);
        for (String grant : grants) player.setPermission(grant, true);
        return player;
    }

    /**
     * Returns the last line of the sender's whole history, not just of this run, so a command that
     * sends nothing would return an older line.
     */
    private static String says(CommandSender sender, String line) {
        ts.run(sender, line);
        return TestServer.lastChat(sender);
    }


    @Test
    void adminHelpAndInfo() {
        Player admin = join("Admin", true);
        // Without arguments and with help admin, the admin help is shown, ending with the alias
        // removal entry; plain Help shows the player help, ending with the round start entry;
        // subcommand names match in any case.
        assertTrue(says(admin, "votingadmin").endsWith("Remove a world alias"));
        assertTrue(says(admin, "votingadmin Help").endsWith("Start a round"));
        assertTrue(says(admin, "votingadmin help Admin").endsWith("Remove a world alias"));
        assertTrue(says(admin, "votingadmin Info").endsWith("Maintained by ExampleStudio"));
        assertTrue(says(console, "votingadmin info player").endsWith("Maintained by ExampleStudio"));
        // info admin prints the checking line at once, and the answer only arrives after one tick.
        assertTrue(says(admin, "votingadmin info Admin").endsWith("Checking for update..."));
        ts.server.tick(1);
        assertTrue(TestServer.lastChat(admin).endsWith("You are using the latest version."));
    }

    @Test
    void theFrameworkFollowsTheAnnotations() {
        String noPermission = "Voting ❱ You don't have permission to do this.";
        String unsupported = "Voting ❱ Unknown command. Use /Voting Help.";
        // Although this user holds the player help and alias grants, the bare command, admin help
        // and alias removal are still refused, and so is a helper who holds Voting.Admin.
        Player user = join("User", false, "Voting.Help.Player", "Voting.Administration.Alias");
        assertEquals(noPermission, says(user, "votingadmin"));
        assertTrue(says(user, "votingadmin help").endsWith("Start a round"));
        assertEquals(noPermission, says(user, "votingadmin help admin"));
        assertEquals(noPermission, says(user, "votingadmin alias remove world"));
        Player helper = join("Helper", false, "Voting.Admin");
        assertEquals(noPermission, says(helper, "votingadmin alias remove world"));

        // Unknown subcommands, unknown help topics and a component given without a subcommand all
        // produce the unknown command reply.
        assertEquals(unsupported, says(console, "votingadmin Teleport"));
        assertEquals(unsupported, says(console, "votingadmin help Everyone"));
        assertEquals(unsupported, says(console, "votingadmin alias"));
        // Too few arguments produce the usage line, while upper-case input and the votadmin alias
        // are dispatched like votingadmin.
        assertEquals("Voting ❱ Usage: /VotingAdmin Alias Set <World> <Alias>", says(console, "votingadmin alias set world"));
        assertEquals("Voting ❱ World Nowhere does not exist.", says(console, "VotingAdmin ALIAS SET Nowhere Far"));
        assertEquals("Voting ❱ Alias of world_nether set to Hell.", says(console, "votadmin alias set world_nether Hell"));
        assertEquals("Voting ❱ The voting units have been reloaded.", says(console, "votingadmin reload UNITS"));
    }

    /**
     * Command whose default handler takes a Player, so the framework has to refuse the console.
     */
    @Command
    static class Probe {
        @CommandDefault
        static void onDefault(Player player) {
            player.sendMessage("probe");
        }
    }

    /**
     * Component reachable as Number or Num, whose handlers take values converted from the typed
     * text, plus one handler that throws.
     */
    @CommandComponent(name = "Number", aliases = {"Num"})
    static class NumberComponent {
        @SubCommand(name = "Whole")
        static void onWhole(CommandSender sender, Integer value) {
            sender.sendMessage("whole " + value);
        }

        @SubCommand(name = "Decimal")
        static void onDecimal(CommandSender sender, Double value) {
            sender.sendMessage("decimal " + value);
        }

        @SubCommand(name = "Fail")
        static void onFail(CommandSender sender) {
            throw new IllegalStateException("probe failure");
        }
    }

    @Test
    void numbersErrorsAndInvokersGoToThePluginsHandler() throws Exception {
        // Registers Probe with the plug-in's exception handler, so failed conversions and thrown
        // exceptions come back as Voting messages.
        CommandManager.getInstance().register(Probe.class, new CommandExecutorData(new BaseCommandData("Probe", List.of(), "/Probe", "A probe.")),
                VotingCommandUtility.createExceptionHandler()).registerCommandComponent(NumberComponent.class);
        assertEquals("whole 7", says(console, "probe num whole 7"));
        assertEquals("Voting ❱ seven is not a whole number.", says(console, "probe number whole seven"));
        assertEquals("decimal 0.5", says(console, "probe number decimal 0.5"));
        assertEquals("Voting ❱ half is not a number.", says(console, "probe number decimal half"));
        // The thrown exception reaches the sender as a generic message, while the error log names
        // the failing method.
        assertEquals("Voting ❱ An unexpected error occurred.", says(console, "probe number fail"));
        assertTrue(ts.errors().stream().anyMatch(line -> line.contains("failed in onFail")), ts.errors().toString());
        assertEquals("Voting ❱ This command can only be used by a player.", says(console, "probe"));
        Player player = join("Prober", false);
        assertEquals("probe", says(player, "probe"));
    }

    @Test
    void tabCompletesComponentsSubcommandsAndWorlds() {
        Player admin = join("Tabber", true);
        Player user = join("Guest", false);
        // Completion offers only the components the sender may use, in alphabetical order,
        // filtered by a case-insensitive prefix; the world argument offers world names and nothing
        // follows it.
        assertEquals(List.of("Alias", "Help", "Info", "Reload"), ts.server.tabComplete(admin, "votingadmin "));
        assertEquals(List.of("Help", "Info"), ts.server.tabComplete(user, "votingadmin "));
        assertEquals(List.of("Reload"), ts.server.tabComplete(admin, "votingadmin rE"));
        assertEquals(List.of("All", "Locale", "Options", "Unit"), ts.server.tabComplete(admin, "votingadmin reload "));
        assertEquals(List.of("Admin"), ts.server.tabComplete(console, "votingadmin HELP a"));
        assertEquals(List.of("world", "world_nether", "world_the_end"), ts.server.tabComplete(admin, "votingadmin alias set "));
        assertEquals(List.of("world_nether"), ts.server.tabComplete(admin, "votingadmin Alias Remove WORLD_N"));
        assertEquals(List.of(), ts.server.tabComplete(admin, "votingadmin alias set world "));
    }
}
