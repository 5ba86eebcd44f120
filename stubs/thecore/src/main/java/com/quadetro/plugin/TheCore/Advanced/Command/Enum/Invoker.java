// Stand-in of the core library's invoker: the kind of sender that ran a command.
package com.quadetro.plugin.TheCore.Advanced.Command.Enum;

/**
 * The kind of sender that ran a handler it may not run, passed to onWrongInvoker.
 */
public enum Invoker {
    /**
     * A player ran a handler that is not for players.
     */
    PLAYER,
    /**
     * The console (or another non-player) ran a handler that needs a player.
     */
    CONSOLE
}
