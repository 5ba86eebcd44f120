// Stand-in of the core library's inventory comparator, a test on one GUI.
package com.quadetro.plugin.TheCore.Advanced.GUI.Lambda;

import com.quadetro.plugin.TheCore.Advanced.GUI.Core.InventoryCore;

@FunctionalInterface
public interface InventoryComparator<T extends InventoryCore> {

    boolean compare(T inventoryCore);
}
