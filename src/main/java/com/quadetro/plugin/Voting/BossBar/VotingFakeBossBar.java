/*
 * Implements every boss bar operation as an empty method, so callers can use it without checks
 * when the boss bar is switched off.
 */
package com.quadetro.plugin.Voting.BossBar;

import org.bukkit.entity.Player;

public class VotingFakeBossBar implements VotingBossBar {

    @Override
    public void setTitle(String title) {
    }

    @Override
    public void setProgress(double progress) {
    }

    @Override
    public void addPlayer(Player player) {
    }

    @Override
    public void delPlayer(Player player) {
    }
}
