/*
 * No-op action bar, used when the action bar is disabled; show ignores every call.
 */
package com.quadetro.plugin.Voting.ActionBar;

import com.quadetro.plugin.TheCore.Protocol.Exceptions.ProtocolException;

import org.bukkit.entity.Player;

public class VotingFakeActionBar implements VotingActionBar {

    @Override
    public void show(Player player, String message) throws ProtocolException {}
}
