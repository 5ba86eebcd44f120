// Stand-in of the server API's BlockState: a snapshot of a block.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;

public class BlockState {

    private final Block block;
    private final Material type;

    public BlockState(Block block) {
        this.block = block;
        this.type = block.getType();
    }

    public Block getBlock() {
        return block;
    }

    public Material getType() {
        return type;
    }

    public Location getLocation() {
        return block.getLocation();
    }

    /**
     * Writes the snapshot back; true when the block still has the snapshot's type.
     */
    public boolean update() {
        return block.getType() == type;
    }
}
