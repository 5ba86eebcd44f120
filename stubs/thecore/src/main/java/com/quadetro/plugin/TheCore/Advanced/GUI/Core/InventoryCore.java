// Stand-in of the core library's chest GUI: a chest of lines x 9 slots for one player, titled with the coloured name.
package com.quadetro.plugin.TheCore.Advanced.GUI.Core;

import com.quadetro.plugin.TheCore.Common.Utilities.LibraryUtilities;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.InventoryView;

public class InventoryCore implements InventoryHolder {

    private final Player player;
    private final int lines;
    private final Inventory inventory;

    public InventoryCore(Player player, int lines, String name) {
        this.player = player;
        this.lines = lines;
        this.inventory = Bukkit.createInventory(this, lines * 9, LibraryUtilities.colorMessage(name));
    }

    public Player getPlayer() {
        return player;
    }

    public int getLines() {
        return lines;
    }

    @Override
    public Inventory getInventory() {
        return inventory;
    }

    public void openInventory() {
        player.openInventory(inventory);
    }

    /**
     * True while the player has this chest open, including during its close event.
     */
    public boolean isViewed() {
        InventoryView view = player.getOpenInventory();
        return view != null && view.getTopInventory() == inventory;
    }
}
