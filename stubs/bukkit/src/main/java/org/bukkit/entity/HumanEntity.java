// Stand-in of the server API's HumanEntity: a named entity that can have one inventory open and an item on its cursor.
package org.bukkit.entity;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

public abstract class HumanEntity implements CommandSender {

    private final String name;
    private InventoryView openView;
    private ItemStack itemOnCursor;

    protected HumanEntity(String name) {
        this.name = name;
    }

    @Override
    public String getName() {
        return name;
    }

    public abstract Inventory getInventory();

    public ItemStack getItemOnCursor() {
        return itemOnCursor;
    }

    public void setItemOnCursor(ItemStack item) {
        this.itemOnCursor = item;
    }

    /**
     * The view of the open inventory, or null when none is open.
     */
    public InventoryView getOpenInventory() {
        return openView;
    }

    /**
     * Closes what is open first, then shows the inventory.
     */
    public InventoryView openInventory(Inventory inventory) {
        closeInventory();
        openView = new InventoryView(this, inventory, getInventory());
        return openView;
    }

    /**
     * The close event fires while the view is still open.
     */
    public void closeInventory() {
        if (openView == null) return;
        Bukkit.getPluginManager().callEvent(new InventoryCloseEvent(openView));
        openView = null;
    }
}
