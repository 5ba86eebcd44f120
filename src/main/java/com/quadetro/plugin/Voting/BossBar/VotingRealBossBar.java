/*
 * Adapts CustomBossBar to the voting boss bar interface, taking its color and style from the
 * visual config section when it is built. Adding and removing players forward to the parent's
 * internal methods, and setTitle and setProgress are inherited from CustomBossBar.
 */
package com.quadetro.plugin.Voting.BossBar;

import com.quadetro.plugin.TheCore.Advanced.Chat.BossBar.CustomBossBar;
import com.quadetro.plugin.Voting.Option.VotingOptions;

import org.bukkit.entity.Player;

public class VotingRealBossBar extends CustomBossBar implements VotingBossBar {

    public VotingRealBossBar() {
        super(VotingOptions.get().getVisualSection().getBossBarColor(), VotingOptions.get().getVisualSection().getBossBarStyle());
    }

    @Override
    public void addPlayer(Player player) {
        addPlayer_Intern(player);
    }

    @Override
    public void delPlayer(Player player) {
        delPlayer_Intern(player);
    }
}
