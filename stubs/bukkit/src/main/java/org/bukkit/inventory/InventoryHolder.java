// Stand-in of the server API's InventoryHolder: the owner of an inventory.
package org.bukkit.inventory;

public interface InventoryHolder {

    Inventory getInventory();
}
