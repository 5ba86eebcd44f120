/*
 * Immutable pairing of a player with their vote; getValue unwraps the vote value to a boolean.
 * Equality is not overridden, so lists remove a Vote by identity.
 */
package com.quadetro.plugin.Voting.Round;

import com.quadetro.plugin.Voting.Round.Enum.VoteValue;

import org.bukkit.entity.Player;

public class Vote {
    private final Player player;
    private final VoteValue voteValue;

    public Vote(Player player, VoteValue voteValue) {
        this.player = player;
        this.voteValue = voteValue;
    }

    public Player getPlayer() {
        return player;
    }

    public VoteValue getVoteValue() {
        return voteValue;
    }

    public boolean getValue() {
        return voteValue.getValue();
    }
}
