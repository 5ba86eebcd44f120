/*
 * Round signs are voting signs of type ROUND that also carry the voting unit they start. One is
 * either read back from the sign config under a key, with the unit resolved from its stored unit
 * key, or built directly from a placed block's location and a chosen unit.
 */
package com.quadetro.plugin.Voting.Sign.Type;

import com.quadetro.plugin.Voting.Resource.SignResource;
import com.quadetro.plugin.Voting.Sign.Enum.VotingSignPath;
import com.quadetro.plugin.Voting.Sign.Enum.VotingSignType;
import com.quadetro.plugin.Voting.Unit.VotingUnit;
import com.quadetro.plugin.Voting.Voting;

import org.bukkit.Location;

/**
 * To store data related to Voting Round Sign.
 */
public class VotingRoundSign extends VotingSign {

    private final VotingUnit votingUnit;

    public VotingRoundSign(String key) {
        super(key, VotingSignType.ROUND);
        // If the stored unit key matches no known unit, the field is null; VotingSignManager.init
        // drops such signs when it loads them.
        this.votingUnit = Voting.getInstance().getVotingUnitManager().getVotingUnitByKey(SignResource.get().getConfig().getString(VotingSignPath.SIGN__VOTING_UNIT.format(key))).orElse(null);

    }

    public VotingRoundSign(Location location, VotingUnit votingUnit) {
        super(location, VotingSignType.ROUND);
        this.votingUnit = votingUnit;
    }

    public VotingUnit getVotingUnit() {
        return votingUnit;
    }
}
