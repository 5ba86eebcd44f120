/*
 * Represents a player as a round's initiator and keeps the player reference; the name is read from
 * the player on each call rather than stored.
 */
package com.quadetro.plugin.Voting.Round.Initiator;

import com.quadetro.plugin.Voting.Round.Enum.RoundInitiatorType;

import org.bukkit.entity.Player;

public class VotingRoundPlayerInitiator extends VotingRoundInitiator {

    private final Player player;

    public VotingRoundPlayerInitiator(final Player player) {
        super(RoundInitiatorType.PLAYER);
        this.player = player;
    }

    public Player getPlayer() {
        return player;
    }

    @Override
    public String getInitiatorName() {
        return player.getName();
    }
}
