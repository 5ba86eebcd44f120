package com.quadetro.plugin.Voting.GUI.Item;

import com.quadetro.plugin.Voting.GUI.Item.Enum.ItemDataPath;
import com.quadetro.plugin.Voting.Unit.VotingUnit;

/**
 * repräsentiert ein VotingUnitItemData
 */
public class VotingUnitItemData extends VotingItemData {
    
    private final VotingUnit votingUnit;
    
    /**
     * Konstruktor des VotingUnitItemData
     *
     * @param votingUnit das VotingUnit
     */
    public VotingUnitItemData(VotingUnit votingUnit) {
        // This path must stay the same as the one getPath builds. Both are derived from the unit
        // key.
        super(String.format(ItemDataPath.BASE__VOTING_UNIT__PATTERN, votingUnit.getKey()));
        this.votingUnit = votingUnit;
    }
    
    /**
     * Getter
     *
     * @return das VotingUnit
     */
    public VotingUnit getVotingUnit() {
        return votingUnit;
    }
    
    /**
     * Getter
     *
     * @return der Konfigurationspfad des Items
     */
    public String getPath() {
        return String.format(ItemDataPath.BASE__VOTING_UNIT__PATTERN, votingUnit.getKey());
    }
}
