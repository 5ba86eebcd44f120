// Stand-in of the core library's boss bar: one server boss bar of a fixed colour and style.
package com.quadetro.plugin.TheCore.Advanced.Chat.BossBar;

import org.bukkit.Bukkit;
import org.bukkit.boss.BarColor;
import org.bukkit.boss.BarStyle;
import org.bukkit.boss.BossBar;
import org.bukkit.entity.Player;

public class CustomBossBar {

    private final BossBar bossBar;

    public CustomBossBar(BarColor color, BarStyle style) {
        this.bossBar = Bukkit.createBossBar("", color, style);
    }

    public void setTitle(String title) {
        bossBar.setTitle(title);
    }

    public void setProgress(double progress) {
        bossBar.setProgress(progress);
    }

    protected void addPlayer_Intern(Player player) {
        bossBar.addPlayer(player);
    }

    protected void delPlayer_Intern(Player player) {
        bossBar.removePlayer(player);
    }
}
