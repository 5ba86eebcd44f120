// Stand-in of the server API's World: keeps its time, weather and the blocks that were placed in it.
package org.bukkit;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.block.Block;

public class World {

    private final String name;
    private final Map<String, Block> blocks = new HashMap<>();
    private long time;
    private boolean storm;
    private boolean thundering;
    private int weatherDuration;

    public World(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * Blocks never touched are air; the same Block object comes back for the same coordinates.
     */
    public Block getBlockAt(int x, int y, int z) {
        return blocks.computeIfAbsent(x + "," + y + "," + z, key -> new Block(this, x, y, z));
    }

    public long getTime() {
        return time;
    }

    /**
     * Like the server, keeps the time of day within 0..23999.
     */
    public void setTime(long time) {
        this.time = ((time % 24000) + 24000) % 24000;
    }

    public boolean hasStorm() {
        return storm;
    }

    public void setStorm(boolean storm) {
        this.storm = storm;
    }

    public boolean isThundering() {
        return thundering;
    }

    public void setThundering(boolean thundering) {
        this.thundering = thundering;
    }

    public int getWeatherDuration() {
        return weatherDuration;
    }

    public void setWeatherDuration(int duration) {
        this.weatherDuration = duration;
    }

    @Override
    public String toString() {
        return "World{" + name + "}";
    }
}
