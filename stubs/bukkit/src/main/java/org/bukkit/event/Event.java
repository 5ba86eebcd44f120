// Stand-in of the server API's Event: the base of everything the plug-in manager hands to listeners.
package org.bukkit.event;

public abstract class Event {

    public String getEventName() {
        return getClass().getSimpleName();
    }
}
