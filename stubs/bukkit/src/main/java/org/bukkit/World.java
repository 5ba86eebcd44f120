// Stand-in of the server API's World: keeps its time, weather and the blocks that were placed in it, which the server
// saves when it stops and reads back when it creates the world again.
package org.bukkit;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.block.Block;
import org.bukkit.block.Sign;
import org.bukkit.configuration.file.YamlConfiguration;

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

    /**
     * Writes the placed non-air blocks, with their material and sign lines, to the file.
     */
    public void saveBlocks(File file) {
        YamlConfiguration saved = new YamlConfiguration();
        blocks.forEach((key, block) -> {
            if (block.getType() == Material.AIR) return;
            saved.set(key + ".Type", block.getType().name());
            if (block.getState() instanceof Sign sign) saved.set(key + ".Lines", Arrays.asList(sign.getLines()));
        });
        try {
            saved.save(file);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * Places the blocks that saveBlocks wrote to the file, if there is one.
     */
    public void loadBlocks(File file) {
        if (!file.exists()) return;
        YamlConfiguration saved = YamlConfiguration.loadConfiguration(file);
        saved.getKeys(false).forEach(key -> {
            int[] xyz = Arrays.stream(key.split(",")).mapToInt(Integer::parseInt).toArray();
            Block block = getBlockAt(xyz[0], xyz[1], xyz[2]);
            block.setType(Material.getMaterial(saved.getString(key + ".Type")));
            if (!(block.getState() instanceof Sign sign)) return;
            List<String> lines = saved.getStringList(key + ".Lines");
            for (int i = 0; i < 4; i++) sign.setLine(i, lines.get(i));
            sign.update();
        });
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
