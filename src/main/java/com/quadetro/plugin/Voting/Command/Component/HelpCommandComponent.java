/*
 * Sends the player or admin help text, a list of localized lines that are colour-translated one at
 * a time, to the command sender. The Player variant is the default subcommand, and each variant
 * has its own permission key.
 */
package com.quadetro.plugin.Voting.Command.Component;

import com.quadetro.plugin.TheCore.Advanced.Command.Anotation.CommandComponent;
import com.quadetro.plugin.TheCore.Advanced.Command.Anotation.CommandDefault;
import com.quadetro.plugin.TheCore.Advanced.Command.Anotation.CommandPermission;
import com.quadetro.plugin.TheCore.Advanced.Command.Anotation.SubCommand;
import com.quadetro.plugin.TheCore.Common.Utilities.LibraryUtilities;
import com.quadetro.plugin.Voting.Localization.LocalizationManager;
import com.quadetro.plugin.Voting.Voting;

import org.bukkit.command.CommandSender;

@CommandComponent(name = "Help")
public class HelpCommandComponent {

    @CommandDefault
    @SubCommand(name = "Player")
    @CommandPermission(key = "Voting.Help.Player")
    public static void onHelpPlayer(CommandSender S) {
        LocalizationManager LM = Voting.getInstance().getLocalizationManager();

        // localizeList supplies the configured lines for the key, and each line goes through
        // colorMessage before it is sent, so an empty list sends nothing at all.
        LM.localizeList("Success.Administration.Help.Player")
                .forEach(L -> S.sendMessage(LibraryUtilities.colorMessage(L)));
    }

    @SubCommand(name = "Admin")
    @CommandPermission(key = "Voting.Help.Admin")
    public static void onHelpAdmin(CommandSender S) {
        LocalizationManager LM = Voting.getInstance().getLocalizationManager();

        // Same flow as onHelpPlayer with the admin key; the two handlers differ only in the key
        // and the permission.
        LM.localizeList("Success.Administration.Help.Admin")
                .forEach(L -> S.sendMessage(LibraryUtilities.colorMessage(L)));
    }
}
