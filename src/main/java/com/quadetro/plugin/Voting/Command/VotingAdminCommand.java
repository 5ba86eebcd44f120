/*
 * Declares the VotingAdmin command class that the core command manager registers. Invoked with no
 * subcommand, it shows the admin help to senders that hold the Voting.Help.Admin permission key.
 */
package com.quadetro.plugin.Voting.Command;

import com.quadetro.plugin.TheCore.Advanced.Command.Anotation.Command;
import com.quadetro.plugin.TheCore.Advanced.Command.Anotation.CommandDefault;
import com.quadetro.plugin.TheCore.Advanced.Command.Anotation.CommandPermission;
import com.quadetro.plugin.Voting.Command.Component.HelpCommandComponent;

import org.bukkit.command.CommandSender;

@Command
public class VotingAdminCommand {

    @CommandDefault
    @CommandPermission(key = "Voting.Help.Admin")
    public static void onDefault(CommandSender sender) {
        HelpCommandComponent.onHelpAdmin(sender);
    }
}
