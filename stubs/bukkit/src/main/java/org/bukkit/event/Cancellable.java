// Stand-in of the server API's Cancellable: an event whose action a listener may stop.
package org.bukkit.event;

public interface Cancellable {

    boolean isCancelled();

    void setCancelled(boolean cancel);
}
