/*
 * Defines the boss bar operations that voting code calls: setting the title and progress, and
 * adding or removing players.
 */
package com.quadetro.plugin.Voting.BossBar;

import org.bukkit.entity.Player;

public interface VotingBossBar {

    void setTitle(String title);

    void setProgress(double progress);

    void addPlayer(Player player);

    void delPlayer(Player player);
}
