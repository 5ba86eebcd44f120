/*
 * Administrative subcommands that store or delete a per-world alias in the localization manager's
 * configuration under Alias.World.<world name>, write that configuration back to its file and then
 * refresh the manager. Both handlers follow the same order: reject an unresolved world argument,
 * change the in-memory config, persist it, report success, refresh. A failed save sends an error
 * and returns before both the success message and the refresh, so the in-memory change has already
 * been made but the manager is not refreshed.
 */
package com.quadetro.plugin.Voting.Command.Component;

import com.quadetro.plugin.TheCore.Advanced.Command.Anotation.CommandComponent;
import com.quadetro.plugin.TheCore.Advanced.Command.Anotation.CommandPermission;
import com.quadetro.plugin.TheCore.Advanced.Command.Anotation.CommandSyntax;
import com.quadetro.plugin.TheCore.Advanced.Command.Anotation.CustomType;
import com.quadetro.plugin.TheCore.Advanced.Command.Anotation.SubCommand;
import com.quadetro.plugin.TheCore.Advanced.Command.Anotation.TabCompletion;
import com.quadetro.plugin.TheCore.Advanced.Command.Parser.ParserResult;
import com.quadetro.plugin.TheCore.Common.Data.ReplacementData;
import com.quadetro.plugin.TheCore.Common.Utilities.File.FileUtilities;
import com.quadetro.plugin.Voting.Localization.Data.VotingChatMessage;
import com.quadetro.plugin.Voting.Localization.LocalizationManager;
import com.quadetro.plugin.Voting.Voting;

import org.bukkit.World;
import org.bukkit.command.CommandSender;

@CommandComponent(name = "Alias")
@CommandPermission(key = "Voting.Admin")
public class AliasCommandComponent {

    @SubCommand(name = "Set")
    @CommandSyntax(payload = "<World> <Alias>")
    @CommandPermission(key = "Voting.Administration.Alias")
    public static void onSetAlias(CommandSender S, @TabCompletion(key = "Tab.World") @CustomType ParserResult<World> PR, String A) {
        LocalizationManager LM = Voting.getInstance().getLocalizationManager();

        // PR has no result when the typed world name could not be resolved to a world; the raw
        // argument text is echoed back as the world placeholder.
        if (!PR.hasResult()) {
            LM.sendLocalizedMessage(S, new VotingChatMessage("Errors.Parameter.World",
                    new ReplacementData("world", PR.getArgumentValue())));
            return;
        }

        World W = PR.getResult();

        // The key is built from the world's name, so a world named world_nether with alias Nether
        // writes Alias.World.world_nether = Nether, replacing any alias that world already had.
        LM.getConfig().set("Alias.World." + W.getName(), A);

        try {
            FileUtilities.saveConfiguration(LM.getFile(), LM.getConfig());
        } catch (Exception E) {
            LM.sendLocalizedMessage(S, new VotingChatMessage("Errors.Administration.Alias.Save"));
            return;
        }

        LM.sendLocalizedMessage(S, new VotingChatMessage("Success.Administration.Alias.Set",
                new ReplacementData("world", W.getName(), "alias", A)));

        // The refresh runs only after a successful save and after the success message has been
        // sent.
        LM.refresh();
    }

    @SubCommand(name = "Remove")
    @CommandSyntax(payload = "<World>")
    @CommandPermission(key = "Voting.Administration.Alias")
    public static void onRemoveAlias(CommandSender S, @TabCompletion(key = "Tab.World") @CustomType ParserResult<World> PR) {
        LocalizationManager LM = Voting.getInstance().getLocalizationManager();

        // Same world check as onSetAlias, with the same error message and raw argument echo.
        if (!PR.hasResult()) {
            LM.sendLocalizedMessage(S, new VotingChatMessage("Errors.Parameter.World",
                    new ReplacementData("world", PR.getArgumentValue())));
            return;
        }

        World W = PR.getResult();

        // Null is written under the world's key and then saved exactly as in onSetAlias; nothing
        // checks that an alias existed, so the success message is sent either way.
        LM.getConfig().set("Alias.World." + W.getName(), null);

        try {
            FileUtilities.saveConfiguration(LM.getFile(), LM.getConfig());
        } catch (Exception E) {
            LM.sendLocalizedMessage(S, new VotingChatMessage("Errors.Administration.Alias.Save"));
            return;
        }

        LM.sendLocalizedMessage(S, new VotingChatMessage("Success.Administration.Alias.Remove",
                new ReplacementData("world", W.getName())));

        LM.refresh();
    }
}
