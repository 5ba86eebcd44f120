/*
 * Chooses the boss bar used by voting from the visual config section. It builds a do-nothing bar
 * when the boss bar is switched off and a real one otherwise, and keeps it in VBB for getBossBar
 * to return.
 */
package com.quadetro.plugin.Voting.BossBar;

import com.quadetro.plugin.Voting.Option.VotingOptions;
import com.quadetro.plugin.Voting.Reload.AbstractReloadableEntity;

public class VotingBossBarWrapper extends AbstractReloadableEntity {

    private VotingBossBar VBB;

    public VotingBossBarWrapper() {
        init();
    }

    public VotingBossBar getBossBar() {
        return VBB;
    }

    @Override
    protected void init() {
        if (!VotingOptions.get().getVisualSection().isBossBarActive()) {
            VBB = new VotingFakeBossBar();
        } else {
            VBB = new VotingRealBossBar();
        }
    }
}
