// Stand-in of the core library's command exception handler: the callbacks a command's failures go to.
package com.quadetro.plugin.TheCore.Advanced.Command.Advice;

import com.quadetro.plugin.TheCore.Advanced.Command.Enum.HintType;
import com.quadetro.plugin.TheCore.Advanced.Command.Enum.Invoker;

import org.bukkit.command.CommandSender;

/**
 * Told by the command executor why a command line did not run its handler.
 */
public interface CommandExceptionHandler {

    /**
     * The handler is not static, or has a parameter the framework cannot fill.
     */
    void onWrongImplementation(CommandSender sender, String method);

    /**
     * The handler threw; the cause has been logged.
     */
    void onUnexpectedError(CommandSender sender);

    /**
     * The handler is not for this kind of sender; invoker is the kind that ran it.
     */
    void onWrongInvoker(CommandSender sender, Invoker invoker);

    /**
     * The sender is not of a custom invoker type the handler needs.
     */
    void onWrongCustomInvoker(CommandSender sender, Class<?> type);

    /**
     * The argument count is wrong; replacement is the usage line.
     */
    void onWrongUsage(CommandSender sender, HintType hintType, String replacement);

    /**
     * The sender lacks the class or handler permission.
     */
    void onMissingPermission(CommandSender sender);

    /**
     * No component or subcommand matches, or a bare component has no default.
     */
    void onUnsupportedCommand(CommandSender sender);

    /**
     * A number argument did not parse; type is Integer.class or Double.class.
     */
    void onPrimitiveDataType(CommandSender sender, Class<?> type, String value);

    /**
     * An integer argument is outside its allowed range.
     */
    void onOutOfIntegerRange(CommandSender sender, int value, int min, int max);

    /**
     * A decimal argument is outside its allowed range.
     */
    void onOutOfDoubleRange(CommandSender sender, double value, double min, double max);
}
