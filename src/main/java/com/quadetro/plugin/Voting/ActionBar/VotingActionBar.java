/*
 * Contract for showing a message on a player's action bar; sending it may fail with a
 * ProtocolException.
 */
package com.quadetro.plugin.Voting.ActionBar;

import com.quadetro.plugin.TheCore.Protocol.Exceptions.ProtocolException;

import org.bukkit.entity.Player;

public interface VotingActionBar {

    void show(Player player, String message) throws ProtocolException;
}
