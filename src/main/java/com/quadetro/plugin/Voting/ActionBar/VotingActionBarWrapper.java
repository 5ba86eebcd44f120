/*
 * Chooses the action bar implementation from the visual options and logs the choice, so callers
 * reach it only through getActionBar. When the action bar is inactive, a no-op VotingFakeActionBar
 * is used, so callers can call show without checking the setting. Because it extends
 * AbstractReloadableEntity, running init again replaces the held instance with one matching the
 * current options.
 */
package com.quadetro.plugin.Voting.ActionBar;

import com.quadetro.plugin.TheCore.Common.ConsoleLogger.ConsoleLogger;
import com.quadetro.plugin.Voting.Option.VotingOptions;
import com.quadetro.plugin.Voting.Reload.AbstractReloadableEntity;
import com.quadetro.plugin.Voting.Voting;

public class VotingActionBarWrapper extends AbstractReloadableEntity {

    private VotingActionBar actionBar;

    public VotingActionBarWrapper() {
        // init runs here so getActionBar never returns null after construction.
        this.init();
    }

    public VotingActionBar getActionBar() {
        return actionBar;
    }

    @Override
    protected void init() {
        ConsoleLogger.getInstance().log(Voting.getInstance().getName(), "&9ActionBar Initialization");
        if (!VotingOptions.get().getVisualSection().isActionBarActive()) {
            this.actionBar = new VotingFakeActionBar();

            ConsoleLogger.getInstance().log(Voting.getInstance().getName(), "  &eUsing no ActionBar");
        } else {
            this.actionBar = new VotingRealActionBar();
            ConsoleLogger.getInstance().log(Voting.getInstance().getName(), "  &7Loaded");
        }
    }
}
