/*
 * Tells rounds started by a player apart from rounds started by the console.
 */
package com.quadetro.plugin.Voting.Round.Enum;

public enum RoundInitiatorType {
    PLAYER, CONSOLE
}
