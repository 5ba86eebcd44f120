package com.quadetro.plugin.Voting.Round.Lambda;

import com.quadetro.plugin.Voting.Round.VotingRound;

/**
 * Single-method interface, so a lambda can supply the criteria.
 */
public interface VotingRoundFilterCriteria {
    /**
     * Filtering votingRound by following criteria.
     * @param votingRound VotingRound.
     * @return True when meets criteria.
     */
    boolean meets(VotingRound votingRound);
}
