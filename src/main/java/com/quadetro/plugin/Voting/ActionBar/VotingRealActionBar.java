/*
 * Action bar that passes each message straight to ActionBarManager, so any ProtocolException it
 * raises reaches the caller.
 */
package com.quadetro.plugin.Voting.ActionBar;

import com.quadetro.plugin.TheCore.Advanced.Chat.ActionBar.ActionBarManager;
import com.quadetro.plugin.TheCore.Protocol.Exceptions.ProtocolException;

import org.bukkit.entity.Player;

public class VotingRealActionBar implements VotingActionBar {

    @Override
    public void show(Player player, String message) throws ProtocolException {
        ActionBarManager.show(player, message);
    }
}
