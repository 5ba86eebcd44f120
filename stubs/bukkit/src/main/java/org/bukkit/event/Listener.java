// Stand-in of the server API's Listener marker: its @EventHandler methods receive events.
package org.bukkit.event;

public interface Listener {
}
