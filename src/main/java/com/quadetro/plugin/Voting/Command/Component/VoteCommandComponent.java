/*
 * Casts a player's vote in the current round from a single word argument, leaving it to the round
 * manager to decide whether the vote is accepted, and returns that decision.
 */
package com.quadetro.plugin.Voting.Command.Component;

import com.quadetro.plugin.TheCore.Common.Data.ReplacementData;
import com.quadetro.plugin.TheCore.Common.Utilities.LibraryUtilities;
import com.quadetro.plugin.Voting.Localization.Data.VotingChatMessage;
import com.quadetro.plugin.Voting.Localization.LocalizationManager;
import com.quadetro.plugin.Voting.Round.Enum.VoteValue;
import com.quadetro.plugin.Voting.Voting;

import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;

public class VoteCommandComponent {

    public static boolean execute(CommandSender sender, String[] args) {
        LocalizationManager LM = Voting.getInstance().getLocalizationManager();

        if (sender instanceof ConsoleCommandSender) {
            sender.sendMessage(LibraryUtilities.colorMessage(LM.localize(new VotingChatMessage("Errors.ConsoleError"))));
            return false;
        }

        // Exactly one argument is required, so /Voting yes extra gets the usage hint and false.
        if (args.length != 1) {
            sender.sendMessage(LibraryUtilities.colorMessage(LM.localize(new VotingChatMessage("Errors.WrongCommandUsage.Hint.Common", new ReplacementData("replacement", "/Voting <Yes/No>")))));
            return false;
        }

        // Yes or Agree maps to AGREE and No or DisAgree maps to DISAGREE, all case-insensitively,
        // and the result of voteIfPossible is returned as is.
        if (args[0].equalsIgnoreCase("Yes") || args[0].equalsIgnoreCase("Agree"))
            return Voting.getInstance().getVotingRoundManager().voteIfPossible((Player) sender, VoteValue.AGREE);
        else if (args[0].equalsIgnoreCase("No") || args[0].equalsIgnoreCase("DisAgree"))
            return Voting.getInstance().getVotingRoundManager().voteIfPossible((Player) sender, VoteValue.DISAGREE);

        // Any other word returns false without sending a message.
        return false;
    }
}
