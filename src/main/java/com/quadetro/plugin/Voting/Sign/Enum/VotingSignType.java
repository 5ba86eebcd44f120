package com.quadetro.plugin.Voting.Sign.Enum;

import java.util.Arrays;
import java.util.Optional;

/**
 * To store set of Voting Sign types.
 */
public enum VotingSignType {
    /**
     * `NONE` is the fallback for an unreadable type; signs of that type are never loaded.
     */
    NONE, ROUND, VOTE;

    /**
     * Getting sign type from String.
     * @param name Type as String.
     * @return Optional of VotingSignType.
     */
    public static Optional<VotingSignType> ofName(String name) {
        return Arrays.stream(values()).filter(type -> type.name().equalsIgnoreCase(name)).findFirst();
    }
}
