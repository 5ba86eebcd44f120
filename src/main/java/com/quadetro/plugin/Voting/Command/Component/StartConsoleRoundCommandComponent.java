/*
 * Starts a voting round for a given unit from a command sender, recording a console initiator for
 * the round. It resolves the target world and parses the remaining arguments into unit parameters.
 * It then runs a chain of checks (world pause, minimum players, running round, world restriction),
 * each of which sends a localized error and returns false on failure. If all pass, it closes the
 * affected unit GUIs and registers the round. The return value tells the caller whether a round
 * was added.
 */
package com.quadetro.plugin.Voting.Command.Component;

import com.quadetro.plugin.TheCore.Advanced.GUI.Core.InventoryCore;
import com.quadetro.plugin.TheCore.Common.Data.ReplacementData;
import com.quadetro.plugin.TheCore.Common.Utilities.LibraryUtilities;
import com.quadetro.plugin.Voting.GUI.Base.VotingUnitGUI;
import com.quadetro.plugin.Voting.GUI.VotingGUIManager;
import com.quadetro.plugin.Voting.Localization.Data.VotingChatMessage;
import com.quadetro.plugin.Voting.Localization.LocalizationManager;
import com.quadetro.plugin.Voting.Option.VotingOptions;
import com.quadetro.plugin.Voting.Round.Initiator.VotingRoundConsoleInitiator;
import com.quadetro.plugin.Voting.Round.VotingPause;
import com.quadetro.plugin.Voting.Unit.Enum.VotingUnitCategory;
import com.quadetro.plugin.Voting.Unit.Enum.VotingUnitType;
import com.quadetro.plugin.Voting.Unit.VotingUnit;
import com.quadetro.plugin.Voting.Unit.VotingUnitParsingResult;
import com.quadetro.plugin.Voting.Voting;

import java.util.Arrays;
import java.util.Optional;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.World;
import org.bukkit.command.CommandSender;

public class StartConsoleRoundCommandComponent {

    /**
     * args[0] is never read; the world, when needed, is args[1], and the arguments after it are
     * unit parameters.
     */
    public static boolean execute(VotingUnit VU, CommandSender sender, String[] args) {
        LocalizationManager LM = Voting.getInstance().getLocalizationManager();

        // Local and weather units need the world given as a parameter
        boolean RWP = VU.getType() == VotingUnitType.LOCAL || VU.getCategory() == VotingUnitCategory.WEATHER;

        // With fewer than two arguments there is no world argument, so the usage hint /Voting
        // <unit name> <World> is sent instead.
        if (RWP && args.length < 2) {
            sender.sendMessage(LibraryUtilities.colorMessage(LM.localize(new VotingChatMessage("Errors.WrongCommandUsage.Hint.Common", new ReplacementData("replacement", "/Voting " + VU.getName() + " <World>")))));
            return false;
        }

        // Other units use the first world in Bukkit.getWorlds(), and that world becomes the target
        // for the pause, player-count and restriction checks below.
        World W = RWP ? Bukkit.getWorld(args[1]) : Bukkit.getWorlds().get(0);

        if (W == null) {
            // This is reachable only when the world was looked up by name, so args[1] exists and
            // is echoed back.
            sender.sendMessage(LibraryUtilities.colorMessage(LM.localize(new VotingChatMessage("Errors.Parameter.World", new ReplacementData("world", args[1])))));
            return false;
        }

        // Parameters begin after the world argument: for /Voting <unit> <world> a b the sublist is
        // [a, b], starting at index 2; without a world argument it starts at index 1.
        VotingUnitParsingResult UPR = Voting.getInstance().getVotingUnitManager().parseParameters(sender.getName(), VU, Arrays.asList(args).subList(RWP ? 2 : 1, args.length));

        if (UPR.getErrorMessage().isPresent()) {
            sender.sendMessage(LibraryUtilities.colorMessage(LM.localize(UPR.getErrorMessage().get())));
            return false;
        }

        // A pause on the target world blocks the start, and its countdown is shown as the remains
        // placeholder.
        Optional<VotingPause> O_VP = Voting.getInstance().getVotingRoundManager().getPause(W);

        if (O_VP.isPresent()) {
            sender.sendMessage(LibraryUtilities.colorMessage(LM.localize(new VotingChatMessage("Errors.Round.Pause.Global", new ReplacementData("remains", "" + O_VP.get().getCountDown())))));
            return false;
        }

        // Global units count every online player, other units only the players in W; with a
        // minimum of 3 and 2 players in W, a local round is refused.
        if ((VU.getType() == VotingUnitType.GLOBAL ? Bukkit.getOnlinePlayers().size() : Bukkit.getOnlinePlayers().stream().filter(P -> P.getWorld().equals(W)).count()) < VotingOptions.get().getRoundSection().getMinPlayerCount()) {
            sender.sendMessage(LibraryUtilities.colorMessage(LM.localize(new VotingChatMessage("Errors.Round.MinPlayers", new ReplacementData("player_count_min", VotingOptions.get().getRoundSection().getMinPlayerCount() + "")))));
            return false;
        }

        // Whether another round blocks this one is decided by the round manager from the unit type
        // and the world.
        if (!Voting.getInstance().getVotingRoundManager().isAbleToStartRound(VU.getType(), W)) {
            sender.sendMessage(LibraryUtilities.colorMessage(LM.localize(new VotingChatMessage("Errors.Round.Running"))));
            return false;
        }

        // A unit restricted in the target world cannot start there, even when every earlier check
        // passed.
        if (VU.getRestrictedWorlds().contains(W)) {
            sender.sendMessage(LibraryUtilities.colorMessage(LM.localize(new VotingChatMessage("Errors.Round.Restriction.Start"))));
            return false;
        }

        // Global rounds take every unit GUI, other rounds only those whose player is in W, and of
        // these only the ones being viewed are closed.
        Set<VotingUnitGUI> ICs = VU.getType() == VotingUnitType.GLOBAL ? VotingGUIManager.getInstance().getGUIs(VotingUnitGUI.class) : VotingGUIManager.getInstance().getGUIs(VotingUnitGUI.class, IC -> IC.getPlayer().getWorld().equals(W));

        ICs.stream().filter(InventoryCore::isViewed).forEach(GUI -> GUI.getPlayer().closeInventory());

        sender.sendMessage(LibraryUtilities.colorMessage(LM.localize(new VotingChatMessage("Success.Round.Start.Initiator"))));

        // The round is added only after every check has passed and the GUIs are closed, together
        // with the parsed parameters.
        Voting.getInstance().getVotingRoundManager().addRound(VU, new VotingRoundConsoleInitiator(), W, UPR.getParameters());

        return true;
    }
}
