/*
 * Represents the console as a round's initiator. Its display name is localized once at
 * construction from the console alias key and returned unchanged after that.
 */
package com.quadetro.plugin.Voting.Round.Initiator;

import com.quadetro.plugin.Voting.Round.Enum.RoundInitiatorType;
import com.quadetro.plugin.Voting.Voting;

public class VotingRoundConsoleInitiator extends VotingRoundInitiator {

    private final String initiatorName;

    public VotingRoundConsoleInitiator() {
        super(RoundInitiatorType.CONSOLE);
        this.initiatorName = Voting.getInstance().getLocalizationManager().localize("Alias.InitiatorType.CONSOLE");
    }

    @Override
    public String getInitiatorName() {
        return initiatorName;
    }
}
