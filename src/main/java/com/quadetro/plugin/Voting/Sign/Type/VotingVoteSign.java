/*
 * Vote signs are voting signs of type VOTE that carry the vote value they cast. One is either
 * loaded from the sign config by key or built from a block location and a chosen value.
 */
package com.quadetro.plugin.Voting.Sign.Type;

import com.quadetro.plugin.Voting.Resource.SignResource;
import com.quadetro.plugin.Voting.Round.Enum.VoteValue;
import com.quadetro.plugin.Voting.Sign.Enum.VotingSignPath;
import com.quadetro.plugin.Voting.Sign.Enum.VotingSignType;

import org.bukkit.Location;

/**
 * To store data related to Voting Vote Sign.
 */
public class VotingVoteSign extends VotingSign {

    private final VoteValue voteValue;

    public VotingVoteSign(String key) {
        super(key, VotingSignType.VOTE);
        // An unknown or missing VoteValue name leaves the field null, and VotingSignManager.init
        // skips such signs.
        this.voteValue = VoteValue.ofName(SignResource.get().getConfig().getString(VotingSignPath.SIGN__VOTE_VALUE.format(key))).orElse(null);
    }

    public VotingVoteSign(Location location, VoteValue voteValue) {
        super(location, VotingSignType.VOTE);
        this.voteValue = voteValue;
    }

    public VoteValue getVoteValue() {
        return voteValue;
    }
}
