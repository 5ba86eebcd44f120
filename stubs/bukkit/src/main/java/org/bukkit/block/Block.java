// Stand-in of the server API's Block: a position in a world with a material and, for a sign, its four lines.
package org.bukkit.block;

import java.util.Arrays;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;

public class Block {

    private final World world;
    private final int x;
    private final int y;
    private final int z;
    private Material type = Material.AIR;
    private final String[] lines = {"", "", "", ""};

    public Block(World world, int x, int y, int z) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public World getWorld() {
        return world;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getZ() {
        return z;
    }

    public Location getLocation() {
        return new Location(world, x, y, z);
    }

    public Material getType() {
        return type;
    }

    /**
     * A new type starts with empty sign lines.
     */
    public void setType(Material type) {
        this.type = type;
        Arrays.fill(lines, "");
    }

    /**
     * A snapshot: a Sign for sign blocks, whose changes reach the block only through update().
     */
    public BlockState getState() {
        return type.isSign() ? new Sign(this, lines.clone()) : new BlockState(this);
    }

    /**
     * Turns the block to air, as breaking it would.
     */
    public boolean breakNaturally() {
        if (type == Material.AIR) return false;
        setType(Material.AIR);
        return true;
    }

    String[] getLines() {
        return lines;
    }
}
