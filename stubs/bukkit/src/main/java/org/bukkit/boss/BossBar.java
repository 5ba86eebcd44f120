// Stand-in of the server API's BossBar: title, progress, colour, style and the players who see it.
package org.bukkit.boss;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.entity.Player;

/**
 * Colour and style are fixed at creation here, while Bukkit's bar can change them, and this stub
 * keeps no flags or visibility.
 */
public class BossBar {

    private String title;
    private final BarColor color;
    private final BarStyle style;
    private double progress = 1.0;
    private final List<Player> players = new ArrayList<>();

    public BossBar(String title, BarColor color, BarStyle style) {
        this.title = title;
        this.color = color;
        this.style = style;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public BarColor getColor() {
        return color;
    }

    public BarStyle getStyle() {
        return style;
    }

    public double getProgress() {
        return progress;
    }

    /**
     * The server refuses a progress outside 0..1.
     */
    public void setProgress(double progress) {
        if (progress < 0.0 || progress > 1.0) throw new IllegalArgumentException("Progress must be between 0.0 and 1.0 (" + progress + ")");
        this.progress = progress;
    }

    public void addPlayer(Player player) {
        if (!players.contains(player)) players.add(player);
    }

    public void removePlayer(Player player) {
        players.remove(player);
    }

    public List<Player> getPlayers() {
        return new ArrayList<>(players);
    }
}
