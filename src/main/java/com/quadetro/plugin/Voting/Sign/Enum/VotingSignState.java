package com.quadetro.plugin.Voting.Sign.Enum;

/**
 * To store set of Voting Sign states.
 */
public enum VotingSignState {
    /**
     * The names form part of the localization keys `Sign.<TYPE>.<STATE>.<n>`, so renaming one
     * changes which texts are used.
     */
    SLEEPING, RUNNING, PAUSING
}
