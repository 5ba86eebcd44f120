// Stand-in of the server API's inventory types.
package org.bukkit.event.inventory;

public enum InventoryType {
    CHEST, PLAYER
}
