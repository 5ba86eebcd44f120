/*
 * Bukkit command that serves as the player and console entry point for voting. execute accepts
 * only players and the console and routes on the first argument. No argument or Open opens the
 * voting GUI for a player unless a pause is active in their world; Help and Info (or ?) show text;
 * Yes, No, Agree and DisAgree cast a vote. Any other word is looked up as a voting unit name and
 * starts a round through the console or player component. tabComplete offers unit names the sender
 * may start, or vote words when no round can start, and then hints for the unit parameter being
 * typed.
 */
package com.quadetro.plugin.Voting.Command;

import com.quadetro.plugin.TheCore.Advanced.Command.CommandManager;
import com.quadetro.plugin.TheCore.Common.Data.ReplacementData;
import com.quadetro.plugin.TheCore.Common.Utilities.LibraryUtilities;
import com.quadetro.plugin.Voting.Command.Component.HelpCommandComponent;
import com.quadetro.plugin.Voting.Command.Component.InfoCommandComponent;
import com.quadetro.plugin.Voting.Command.Component.StartConsoleRoundCommandComponent;
import com.quadetro.plugin.Voting.Command.Component.StartRoundCommandComponent;
import com.quadetro.plugin.Voting.Command.Component.VoteCommandComponent;
import com.quadetro.plugin.Voting.GUI.VotingGUIManager;
import com.quadetro.plugin.Voting.Localization.Data.VotingChatMessage;
import com.quadetro.plugin.Voting.Localization.LocalizationManager;
import com.quadetro.plugin.Voting.Option.VotingOptions;
import com.quadetro.plugin.Voting.Permission.VotingPermission;
import com.quadetro.plugin.Voting.Round.VotingPause;
import com.quadetro.plugin.Voting.Unit.Enum.VotingUnitParameterType;
import com.quadetro.plugin.Voting.Unit.VotingUnit;
import com.quadetro.plugin.Voting.Unit.VotingUnitParameter;
import com.quadetro.plugin.Voting.Voting;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import org.bukkit.Bukkit;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.defaults.BukkitCommand;
import org.bukkit.entity.HumanEntity;
import org.bukkit.entity.Player;

public class VotingCommandExecutor extends BukkitCommand {

    /**
     * Shared list returned whenever there are no suggestions.
     */
    private static final List<String> EMPTY_LIST = new ArrayList<>();

    /**
     * The name comes from the caller, and the aliases are read from the command section of the
     * config once, when this object is built.
     */
    public VotingCommandExecutor(String name) {
        super(
                name,
                "Base command to operate with Voting.",
                "/Voting",
                VotingOptions.get().getCommandSection().getVotingAliases()
        );
    }

    @Override
    public boolean execute(CommandSender sender, String label, String[] args) {
        // Senders that are neither a player nor the console are refused with false and no message.
        if (!(sender instanceof Player)) {
            if (!(sender instanceof ConsoleCommandSender)) {
                return false;
            }
        }
        final LocalizationManager LM = Voting.getInstance().getLocalizationManager();

        // All subcommand matching ignores case, and an empty argument list behaves like Open.
        if (args.length == 0 || args[0].equalsIgnoreCase("Open")) {
            if (sender instanceof ConsoleCommandSender) {
                sender.sendMessage(LibraryUtilities.colorMessage(LM.localize(new VotingChatMessage("Errors.ConsoleError"))));
                return false;
            } else {
                // Permission is checked before the pause lookup, so a player without permission
                // gets the permission error even during a pause.
                if (!sender.hasPermission(VotingPermission.GUI__OPEN.getKey())) {
                    sender.sendMessage(LibraryUtilities.colorMessage(LM.localize(new VotingChatMessage("Errors.NoPermissions"))));
                    return false;
                }
                final Player player = (Player) sender;
                // A pause in the player's current world blocks the GUI, and the message fills
                // remains with the pause's countdown.
                final Optional<VotingPause> O_VP = Voting.getInstance().getVotingRoundManager().getPause(player.getWorld());
                if (O_VP.isPresent()) {
                    player.sendMessage(LibraryUtilities.colorMessage(
                            LM.localize(
                                    new VotingChatMessage(
                                            "Errors.GUI.Pause",
                                            new ReplacementData("remains", O_VP.get().getCountDown() + "")
                                    )
                            )
                    ));
                    return false;
                }
                VotingGUIManager.getInstance().newVotingGUI(player);
            }
        } else if (args[0].equalsIgnoreCase("Help")) {
            HelpCommandComponent.onHelpPlayer(sender);
        } else if (args[0].equalsIgnoreCase("Info") || args[0].equalsIgnoreCase("?")) {
            InfoCommandComponent.onInfoPlayer(sender);
        } else if (args[0].equalsIgnoreCase("Yes") || args[0].equalsIgnoreCase("No") || args[0].equalsIgnoreCase("Agree") || args[0].equalsIgnoreCase("DisAgree")) {
            return VoteCommandComponent.execute(sender, args);
        } else {
            // Any other first word is tried as a unit name; the console and players use separate
            // start components, and both receive the whole args array.
            final Optional<VotingUnit> O_VU = Voting.getInstance().getVotingUnitManager().getVotingUnit(args[0]);
            if (O_VU.isPresent()) {
                if (sender instanceof ConsoleCommandSender) {
                    return StartConsoleRoundCommandComponent.execute(O_VU.get(), sender, args);
                } else {
                    return StartRoundCommandComponent.execute(O_VU.get(), sender, args);
                }
            } else {
                sender.sendMessage(LibraryUtilities.colorMessage(LM.localize(new VotingChatMessage("Errors.WrongCommandUsage.Unsupported"))));
                return false;
            }
        }
        // Only the GUI, help and info branches reach here, and they report success.
        return true;
    }

    @Override
    public List<String> tabComplete(CommandSender sender, String alias, String[] args) throws IllegalArgumentException {
        // The console gets unit names matched against the upper-cased first argument, but only for
        // the first word. For later words it falls through to the parameter hints below.
        if (sender instanceof ConsoleCommandSender) {
            if (args.length == 1) {
                return CommandManager.getTabCompleteMatch(
                        args[0].toUpperCase(),
                        Voting.getInstance().getVotingUnitManager().getVotingUnitNames()
                );
            }
        } else {
            final Player player = (Player) sender;
            // AtSR decides both which list the first word gets and whether later words get any
            // hints at all.
            final boolean AtSR = Voting.getInstance().getVotingRoundManager().isAbleToStartRound(player.getWorld());
            if (args.length == 1) {
                if (AtSR) {
                    // A unit is offered if the player holds either the start-all permission or the
                    // start permission formatted with that unit's key.
                    return CommandManager.getTabCompleteMatch(
                            args[0].toUpperCase(),
                            Voting.getInstance().getVotingUnitManager().getVotingUnits().stream()
                                    .filter(unit -> player.hasPermission(VotingPermission.ROUND__START__ALL.getKey()) || player.hasPermission(VotingPermission.ROUND__START.format(unit.getKey())))
                                    .map(VotingUnit::getName)
                                    .collect(Collectors.toList())
                    );
                } else {
                    // When no round can start, only vote words are offered; Yes and No are
                    // accepted by execute but not suggested here.
                    final String[] choices = {
                            "Agree",
                            "Disagree",
                    };
                    return CommandManager.getTabCompleteMatch(
                            args[0].toUpperCase(),
                            Arrays.asList(choices)
                    );
                }
            } else if (!AtSR) {
                // Past the first word, nothing is suggested while a round cannot be started.
                return EMPTY_LIST;
            }
        }

        // From here args[0] is read as a unit name, and an unknown name gives no hints.
        final Optional<VotingUnit> O_VU = Voting.getInstance().getVotingUnitManager().getVotingUnit(args[0]);
        if (!O_VU.isPresent()) {
            return EMPTY_LIST;
        }
        final VotingUnit VU = O_VU.get();
        // Units with no required parameters get no hints, and neither do args beyond the parameter
        // count; args[0] is the unit name, so args.length - 1 parameters are being typed.
        if (VU.getMinParameters() == 0 || args.length - 1 > VU.getParameters().size()) {
            return EMPTY_LIST;
        }

        // args[0] is the unit name, so the parameter being typed is at args.length - 2
        final VotingUnitParameter VUP = VU.getParameters().get(args.length - 2);
        // For example, args ["Unit", "Ste"] has length 2, which selects parameter index 0; payload
        // parameters take free text, so they get no list.
        if (VUP.getType() == VotingUnitParameterType.PAYLOAD) {
            return EMPTY_LIST;
        } else if (VUP.getType() == VotingUnitParameterType.PLAYER) {
            // Player names are matched against the upper-cased last argument. The sender's own
            // name is dropped when the parameter's initiator flag is on, and any name whose
            // lower-case form is in the resistance collection is dropped.
            return CommandManager.getTabCompleteMatch(
                    args[args.length - 1].toUpperCase(),
                    Bukkit.getOnlinePlayers().stream()
                            .map(HumanEntity::getName)
                            .filter(name -> {
                                return (!VUP.isResistanceInitiatorActive() || !sender.getName().equalsIgnoreCase(name)) && (!VUP.getResistanceCollection().contains(name.toLowerCase()));
                            })
                            .collect(Collectors.toList())
            );
        } else if (VUP.getType() == VotingUnitParameterType.WORLD) {
            // World names get the same resistance-collection filter, but no rule about the
            // initiator.
            return CommandManager.getTabCompleteMatch(
                    args[args.length - 1].toUpperCase(),
                    Bukkit.getWorlds().stream()
                            .map(World::getName)
                            .filter(name -> !VUP.getResistanceCollection().contains(name.toLowerCase()))
                            .collect(Collectors.toList())
            );
        } else {
            return EMPTY_LIST;
        }
    }
}
