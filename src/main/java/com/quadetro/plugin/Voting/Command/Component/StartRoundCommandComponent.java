/*
 * Hands a round start for a player sender to the round manager's configured start method, while
 * console senders get a localized error and false.
 */
package com.quadetro.plugin.Voting.Command.Component;

import com.quadetro.plugin.TheCore.Common.Utilities.LibraryUtilities;
import com.quadetro.plugin.Voting.Localization.Data.VotingChatMessage;
import com.quadetro.plugin.Voting.Localization.LocalizationManager;
import com.quadetro.plugin.Voting.Unit.VotingUnit;
import com.quadetro.plugin.Voting.Voting;

import java.util.Arrays;

import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;

public class StartRoundCommandComponent {

    public static boolean execute(VotingUnit VU, CommandSender sender, String[] args) {
        LocalizationManager LM = Voting.getInstance().getLocalizationManager();

        if (sender instanceof ConsoleCommandSender) {
            sender.sendMessage(LibraryUtilities.colorMessage(LM.localize(new VotingChatMessage("Errors.ConsoleError"))));
            return false;
        }

        Player I = (Player) sender;

        // The first argument is dropped, so for [unit, a, b] the start method receives [a, b];
        // true is returned whatever the invoked method does.
        Voting.getInstance().getVotingRoundManager().getRoundStartMethod().invoke(I, VU, Arrays.copyOfRange(args, 1, args.length));

        return true;
    }
}
