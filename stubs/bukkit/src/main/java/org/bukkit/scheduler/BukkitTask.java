// Stand-in of the server API's BukkitTask: a scheduled task that can be cancelled.
package org.bukkit.scheduler;

public interface BukkitTask {

    void cancel();
}
