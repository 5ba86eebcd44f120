// Stand-in of the server API's Inventory: numbered slots holding item stacks.
package org.bukkit.inventory;

import org.bukkit.event.inventory.InventoryType;

public class Inventory {

    private final InventoryHolder holder;
    private final InventoryType type;
    private final ItemStack[] contents;
    private final String title;

    public Inventory(InventoryHolder holder, InventoryType type, int size, String title) {
        this.holder = holder;
        this.type = type;
        this.contents = new ItemStack[size];
        this.title = title;
    }

    public InventoryHolder getHolder() {
        return holder;
    }

    public InventoryType getType() {
        return type;
    }

    public int getSize() {
        return contents.length;
    }

    public String getTitle() {
        return title;
    }

    public ItemStack getItem(int index) {
        return contents[index];
    }

    public void setItem(int index, ItemStack item) {
        // Stores the given stack itself, so later changes to that stack show in the slot; the
        // server stores a copy instead.
        contents[index] = item;
    }

}
