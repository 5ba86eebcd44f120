/*
 * Base for whoever starts a voting round: it stores the initiator type fixed at construction and
 * leaves the displayed name to each subclass.
 */
package com.quadetro.plugin.Voting.Round.Initiator;

import com.quadetro.plugin.Voting.Round.Enum.RoundInitiatorType;

public abstract class VotingRoundInitiator {
    private final RoundInitiatorType initiatorType;

    public VotingRoundInitiator(final RoundInitiatorType initiatorType) {
        this.initiatorType = initiatorType;
    }

    public RoundInitiatorType getInitiatorType() {
        return initiatorType;
    }

    public abstract String getInitiatorName();
}
