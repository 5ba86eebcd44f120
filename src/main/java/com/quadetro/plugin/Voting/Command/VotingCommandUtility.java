/*
 * Builds the command exception handler that the core command manager receives when VotingAdmin is
 * registered. Each callback turns a command failure into a localized chat message for the sender.
 * It looks up the localization manager on every call, picks a message key and fills replacement
 * values such as the method name, the rejected value or a range's bounds.
 */
package com.quadetro.plugin.Voting.Command;

import com.quadetro.plugin.TheCore.Advanced.Command.Advice.CommandExceptionHandler;
import com.quadetro.plugin.TheCore.Advanced.Command.Enum.HintType;
import com.quadetro.plugin.TheCore.Advanced.Command.Enum.Invoker;
import com.quadetro.plugin.TheCore.Common.Data.ReplacementData;
import com.quadetro.plugin.Voting.Localization.Data.VotingChatMessage;
import com.quadetro.plugin.Voting.Localization.LocalizationManager;
import com.quadetro.plugin.Voting.Voting;

import org.bukkit.command.CommandSender;

public class VotingCommandUtility {

    public static CommandExceptionHandler createExceptionHandler() {
        return new CommandExceptionHandler() {
            // Fills method with the name the command framework passes in.
            @Override
            public void onWrongImplementation(CommandSender sender, String method) {
                final LocalizationManager LM = Voting.getInstance().getLocalizationManager();
                LM.sendLocalizedMessage(sender, new VotingChatMessage("Errors.WrongCommandUsage.Implementation", new ReplacementData("method", method)));
            }

            // Used for failures that have no more specific callback, so it carries no replacement
            // values.
            @Override
            public void onUnexpectedError(CommandSender sender) {
                final LocalizationManager LM = Voting.getInstance().getLocalizationManager();
                LM.sendLocalizedMessage(sender, new VotingChatMessage("Errors.WrongCommandUsage.Unexpected"));
            }

            // Only a CONSOLE invoker produces a message; any other invoker value sends nothing.
            @Override
            public void onWrongInvoker(CommandSender sender, Invoker invoker) {
                final LocalizationManager LM = Voting.getInstance().getLocalizationManager();
                if (invoker == Invoker.CONSOLE) {
                    LM.sendLocalizedMessage(sender, new VotingChatMessage("Errors.ConsoleError"));
                }
            }

            // A mismatched custom invoker sends nothing.
            @Override
            public void onWrongCustomInvoker(CommandSender sender, Class<?> type) {

            }

            // COMMON and TAB hints pass the replacement text to their own keys. Any other hint
            // type falls back to the unsupported-command message.
            @Override
            public void onWrongUsage(CommandSender sender, HintType hintType, String replacement) {
                final LocalizationManager LM = Voting.getInstance().getLocalizationManager();
                if (hintType == HintType.COMMON) {
                    LM.sendLocalizedMessage(sender, new VotingChatMessage("Errors.WrongCommandUsage.Hint.Common", new ReplacementData("replacement", replacement)));
                } else if (hintType == HintType.TAB) {
                    LM.sendLocalizedMessage(sender, new VotingChatMessage("Errors.WrongCommandUsage.Hint.Tab", new ReplacementData("replacement", replacement)));
                } else {
                    LM.sendLocalizedMessage(sender, new VotingChatMessage("Errors.WrongCommandUsage.Unsupported"));
                }
            }

            // Same key as the permission error that VotingCommandExecutor sends itself.
            @Override
            public void onMissingPermission(CommandSender sender) {
                final LocalizationManager LM = Voting.getInstance().getLocalizationManager();
                LM.sendLocalizedMessage(sender, new VotingChatMessage("Errors.NoPermissions"));
            }

            // Uses the same key as the fallback branch of onWrongUsage.
            @Override
            public void onUnsupportedCommand(CommandSender sender) {
                final LocalizationManager LM = Voting.getInstance().getLocalizationManager();
                LM.sendLocalizedMessage(sender, new VotingChatMessage("Errors.WrongCommandUsage.Unsupported"));
            }

            // Only types equal to Integer or Double get a message, each carrying the raw text that
            // failed; any other type sends nothing.
            @Override
            public void onPrimitiveDataType(CommandSender sender, Class<?> type, String value) {
                final LocalizationManager LM = Voting.getInstance().getLocalizationManager();
                if (type.equals(Integer.class)) {
                    LM.sendLocalizedMessage(sender, new VotingChatMessage("Errors.PrimitiveDataType.Integer", new ReplacementData("value", value)));
                } else if (type.equals(Double.class)) {
                    LM.sendLocalizedMessage(sender, new VotingChatMessage("Errors.PrimitiveDataType.Double", new ReplacementData("value", value)));
                }
            }

            // Integer and double range errors share one key with value, min and max. For example,
            // 12 against 1 to 10 fills value=12, min=1 and max=10.
            @Override
            public void onOutOfIntegerRange(CommandSender sender, int value, int min, int max) {
                final LocalizationManager LM = Voting.getInstance().getLocalizationManager();
                LM.sendLocalizedMessage(sender, new VotingChatMessage("Errors.PrimitiveDataType.Range", new ReplacementData(
                        "value", String.valueOf(value),
                        "min", String.valueOf(min),
                        "max", String.valueOf(max)))
                );
            }

            // Doubles are rendered with String.valueOf, so a bound of 5 appears as 5.0.
            @Override
            public void onOutOfDoubleRange(CommandSender sender, double value, double min, double max) {
                final LocalizationManager LM = Voting.getInstance().getLocalizationManager();
                LM.sendLocalizedMessage(sender, new VotingChatMessage("Errors.PrimitiveDataType.Range", new ReplacementData(
                        "value", String.valueOf(value),
                        "min", String.valueOf(min),
                        "max", String.valueOf(max)))
                );
            }
        };
    }

}
