/*
 * Maps vote answers to a boolean, AGREE to true and DISAGREE to false, and parses text either by
 * constant name or by a fixed set of synonyms.
 */
package com.quadetro.plugin.Voting.Round.Enum;

import java.util.Arrays;
import java.util.Optional;

public enum VoteValue {

    AGREE(true), DISAGREE(false);

    private final boolean value;

    VoteValue(final boolean value) {
        this.value = value;
    }

    public boolean getValue() {
        return value;
    }

    public static Optional<VoteValue> ofName(final String text) {
        return Arrays.stream(VoteValue.values()).filter(voteValue -> voteValue.name().equalsIgnoreCase(text)).findFirst();
    }

    /**
     * Accepts yes or agree and no or disagree in any letter case; any other text gives an empty
     * result.
     */
    public static Optional<VoteValue> ofSynonym(final String text) {
        if (text.equalsIgnoreCase("Yes") || text.equalsIgnoreCase("Agree")) {
            return Optional.of(AGREE);
        } else if (text.equalsIgnoreCase("No") || text.equalsIgnoreCase("Disagree")) {
            return Optional.of(DISAGREE);
        } else {
            return Optional.empty();
        }
    }

}
