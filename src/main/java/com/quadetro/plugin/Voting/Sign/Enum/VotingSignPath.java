package com.quadetro.plugin.Voting.Sign.Enum;

/**
 * To store value paths.
 */
public enum VotingSignPath {
    /**
     * Paths are relative to the sign key. For key "3_70_12" this gives "3_70_12.Type".
     */
    SIGN__TYPE("%s.Type"),
    SIGN__VOTING_UNIT("%s.VotingUnit"),
    SIGN__VOTE_VALUE("%s.VoteValue"),
    SIGN__LOCATION("%s.Location");

    private final String path;

    VotingSignPath(String path) {
        this.path = path;
    }

    /**
     * Getting path as String.
     * @return Path as String.
     */
    public String getPath() {
        return path;
    }

    /**
     * Formatting path (requires only key).
     * @param key Key.
     * @return Path as String.
     */
    public String format(String key) {
        return String.format(path, key);
    }
}
