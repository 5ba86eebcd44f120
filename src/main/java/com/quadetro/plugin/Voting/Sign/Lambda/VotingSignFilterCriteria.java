package com.quadetro.plugin.Voting.Sign.Lambda;

import com.quadetro.plugin.Voting.Sign.Type.VotingSign;

/**
 * Single-method interface. For example, `ignored -> true` selects every sign.
 */
public interface VotingSignFilterCriteria {
    /**
     * Filtering votingSign by following criteria.
     * @param votingSign VotingSign.
     * @return True when meets criteria.
     */
    boolean meets(VotingSign votingSign);
}
