/*
 * Administrative reload subcommands that re-read the plugin's localization, options, voting units
 * and GUI resources. Reloading options first closes all running rounds and then validates the new
 * options; a failed validation or a failed reloadCommand disables the plugin and stops the rest of
 * the reload. The full reload chains the locale, options, unit and GUI steps, while the Locale,
 * Options and Unit subcommands each run only their own part. Every GUI reload closes all open
 * plugin GUIs before their resources are refreshed.
 */
package com.quadetro.plugin.Voting.Command.Component;

import com.quadetro.plugin.TheCore.Advanced.Command.Anotation.CommandComponent;
import com.quadetro.plugin.TheCore.Advanced.Command.Anotation.CommandDefault;
import com.quadetro.plugin.TheCore.Advanced.Command.Anotation.CommandPermission;
import com.quadetro.plugin.TheCore.Advanced.Command.Anotation.SubCommand;
import com.quadetro.plugin.TheCore.Common.ConsoleLogger.ConsoleLogger;
import com.quadetro.plugin.Voting.GUI.VotingGUIManager;
import com.quadetro.plugin.Voting.GUI.VotingGUISettings;
import com.quadetro.plugin.Voting.Localization.Data.VotingChatMessage;
import com.quadetro.plugin.Voting.Localization.LocalizationManager;
import com.quadetro.plugin.Voting.Option.Validator.VotingOptionsValidator;
import com.quadetro.plugin.Voting.Option.Validator.VotingValidationResult;
import com.quadetro.plugin.Voting.Option.VotingOptions;
import com.quadetro.plugin.Voting.Resource.GUIResource;
import com.quadetro.plugin.Voting.Resource.OptionsResource;
import com.quadetro.plugin.Voting.Resource.VotingUnitsResource;
import com.quadetro.plugin.Voting.Voting;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;

@CommandComponent(name = "Reload")
@CommandPermission(key = "Voting.Admin")
public class ReloadCommandComponent {

    @CommandDefault
    @SubCommand(name = "All")
    @CommandPermission(key = "Voting.Administration.Reload.All")
    public static void onReloadAll(CommandSender S) {
        // The localization manager is refreshed first and fetched afterwards, so LM reflects the
        // reloaded locale for every message sent below.
        Voting.getInstance().refreshLocalizationManager();

        LocalizationManager LM = Voting.getInstance().getLocalizationManager();

        // Rounds are closed before the options are reloaded, and they stay closed if validation
        // then fails.
        Voting.getInstance().getVotingRoundManager().closeAll();

        if (!reloadOptionsAndCheckResult()) {
            // By this point the plugin has been disabled and the validation output logged to the
            // console, so a console sender gets no further message; other senders get the
            // localized error.
            if (S instanceof ConsoleCommandSender) return;
            LM.sendLocalizedMessage(S, new VotingChatMessage("Errors.Administration.Reload.Options"));
            return;
        }

        // These refreshes run only after the options passed validation.
        Voting.getInstance().getActionBarWrapper().refresh();

        // The units resource is refreshed before the unit manager, sign manager and unit
        // permissions, the same order that onReloadUnits uses.
        VotingUnitsResource.get().refresh();
        Voting.getInstance().getVotingUnitManager().refresh();
        Voting.getInstance().getVotingSignManager().refresh();
        Voting.getInstance().getVotingRoundManager().refresh();
        Voting.getInstance().refreshUnitPermissions();

        // The GUI reload runs after the unit and round refreshes and before the success message.
        reloadGUI();

        LM.sendLocalizedMessage(S, new VotingChatMessage("Success.Administration.Reload.All"));
    }

    @SubCommand(name = "Locale")
    @CommandPermission(key = "Voting.Administration.Reload.Locale")
    public static void onReloadLocale(CommandSender S) {
        // A locale reload also rebuilds the GUIs; options and units are left untouched.
        Voting.getInstance().refreshLocalizationManager();
        reloadGUI();
        Voting.getInstance().getLocalizationManager().sendLocalizedMessage(S, new VotingChatMessage("Success.Administration.Reload.Locale"));
    }

    @SubCommand(name = "Options")
    @CommandPermission(key = "Voting.Administration.Reload.Options")
    public static void onReloadOptions(CommandSender S) {
        // LM is fetched without refreshing the locale first, unlike in onReloadAll.
        LocalizationManager LM = Voting.getInstance().getLocalizationManager();

        Voting.getInstance().getVotingRoundManager().closeAll();

        if (!reloadOptionsAndCheckResult()) {
            if (S instanceof ConsoleCommandSender) return;
            LM.sendLocalizedMessage(S, new VotingChatMessage("Errors.Administration.Reload.Options"));
            return;
        }

        Voting.getInstance().getActionBarWrapper().refresh();
        // Units, signs and unit permissions are not refreshed here; only the action bar, the round
        // manager and the GUIs are refreshed after the new options.
        Voting.getInstance().getVotingRoundManager().refresh();
        reloadGUI();

        LM.sendLocalizedMessage(S, new VotingChatMessage("Success.Administration.Reload.Options"));
    }

    @SubCommand(name = "Unit", aliases = {"Units"})
    @CommandPermission(key = "Voting.Administration.Reload.Units")
    public static void onReloadUnits(CommandSender S) {
        // A units reload neither closes rounds nor touches options or GUIs.
        VotingUnitsResource.get().refresh();

        Voting.getInstance().getVotingUnitManager().refresh();
        Voting.getInstance().getVotingSignManager().refresh();
        Voting.getInstance().refreshUnitPermissions();

        Voting.getInstance().getLocalizationManager().sendLocalizedMessage(S, new VotingChatMessage("Success.Administration.Reload.Units"));
    }

    private static void reloadGUI() {
        // Closing comes first, so no plugin GUI is left open while its resource and settings are
        // refreshed.
        VotingGUIManager.getInstance().closeAllGUIs();

        GUIResource.get().refresh();
        VotingGUISettings.get().refresh();
    }

    /**
     * Returns false only after the plugin has been disabled; callers stop their reload on false,
     * since the plugin is no longer enabled.
     */
    private static boolean reloadOptionsAndCheckResult() {
        OptionsResource.get().refresh();
        VotingOptions.get().refresh();

        // The validator is created after both option refreshes, and its result is read once;
        // warnings are printed before errors.
        VotingOptionsValidator VOV = new VotingOptionsValidator();

        ConsoleLogger.getInstance().log(Voting.getInstance().getName(), "&9Options Validation");

        VotingValidationResult VVR = VOV.getResult();

        VVR.printWarnings();
        VVR.printErrors();

        // reloadCommand is called first and the condition short-circuits: if it returns false,
        // isCriticalIssue is not consulted and the plugin is disabled anyway.
        if (!Voting.getInstance().reloadCommand() || VVR.isCriticalIssue()) {
            ConsoleLogger.getInstance().log(Voting.getInstance().getName(), "Critical issue in Options file! Disabling plugin!");
            Bukkit.getPluginManager().disablePlugin(Voting.getInstance());
            return false;
        }
        return true;
    }
}
