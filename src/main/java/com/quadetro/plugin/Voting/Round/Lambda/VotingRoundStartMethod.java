package com.quadetro.plugin.Voting.Round.Lambda;

import com.quadetro.plugin.Voting.Unit.VotingUnit;

import org.bukkit.entity.Player;

/**
 * Single-method interface, so a lambda can supply the start action. `arguments` is varargs and may
 * be empty.
 */
public interface VotingRoundStartMethod {
    /**
     * Invoking starting VotingRound method.
     * @param player Player
     * @param votingUnit Voting Unit.
     * @param arguments Other arguments.
     */
    void invoke(Player player, VotingUnit votingUnit, String... arguments);
}
