// Stand-in of the server API's scheduler: runs due tasks on each server tick; async tasks run on another thread.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.logging.Level;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

public class BukkitScheduler {

    private final List<Task> tasks = new ArrayList<>();
    private final ExecutorService asyncExecutor = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "Scheduler async");
        thread.setDaemon(true);
        return thread;
    });
    private long currentTick;
    private int nextId = 1;

    public BukkitTask runTask(Plugin plugin, Runnable task) {
        return schedule(plugin, task, 0L, -1L, true);
    }

    public BukkitTask runTaskLater(Plugin plugin, Runnable task, long delay) {
        return schedule(plugin, task, delay, -1L, true);
    }

    public BukkitTask runTaskTimer(Plugin plugin, Runnable task, long delay, long period) {
        // Any period of 0 or below becomes 1 here, so the task repeats every tick; the server
        // turns 0 into 1 but a negative period into a single run.
        return schedule(plugin, task, delay, Math.max(1L, period), true);
    }

    public BukkitTask runTaskAsynchronously(Plugin plugin, Runnable task) {
        return schedule(plugin, task, 0L, -1L, false);
    }

    public BukkitTask runTaskLaterAsynchronously(Plugin plugin, Runnable task, long delay) {
        return schedule(plugin, task, delay, -1L, false);
    }

    /**
     * A task never runs inside the call that schedules it: a delay of 0 means the next tick.
     */
    private synchronized BukkitTask schedule(Plugin plugin, Runnable runnable, long delay, long period, boolean sync) {
        // The owner goes unchecked here; the server throws IllegalPluginAccessException when a
        // disabled plug-in schedules a task.
        Task task = new Task(nextId++, plugin, runnable, currentTick + Math.max(1L, delay), period, sync);
        tasks.add(task);
        return task;
    }

    public synchronized void cancelTasks(Plugin plugin) {
        tasks.stream().filter(task -> task.owner == plugin).forEach(Task::cancel);
        tasks.removeIf(task -> task.owner == plugin);
    }

    public synchronized long getCurrentTick() {
        return currentTick;
    }

    /**
     * One server tick: due sync tasks run on the calling thread in order of scheduling; due async tasks run on another
     * thread and the tick waits for them, so that a tick's effects are complete when it returns.
     */
    public void tick() {
        List<Task> due = new ArrayList<>();
        synchronized (this) {
            currentTick++;
            for (Task task : tasks) {
                if (!task.cancelled && task.nextRun <= currentTick) due.add(task);
            }
        }
        List<Future<?>> running = new ArrayList<>();
        for (Task task : due) {
            if (task.cancelled) continue;
            synchronized (this) {
                if (task.period > 0) task.nextRun = currentTick + task.period;
                else tasks.remove(task);
            }
            if (task.sync) run(task);
            else running.add(asyncExecutor.submit(() -> run(task)));
        }
        // The server's scheduler leaves async tasks to its thread pool without waiting; here the
        // tick blocks until each finishes.
        for (Future<?> future : running) {
            try {
                future.get();
            } catch (Exception e) {
                Bukkit.getLogger().log(Level.SEVERE, "Async task failed", e);
            }
        }
        synchronized (this) {
            tasks.removeIf(task -> task.cancelled);
        }
    }

    private void run(Task task) {
        try {
            task.runnable.run();
        } catch (Throwable e) {
            Bukkit.getLogger().log(Level.WARNING, "Task #" + task.id + " for " + task.owner.getName() + " generated an exception", e);
        }
    }

    private static class Task implements BukkitTask {

        private final int id;
        private final Plugin owner;
        private final Runnable runnable;
        private final long period;
        private final boolean sync;
        private long nextRun;
        private volatile boolean cancelled;

        private Task(int id, Plugin owner, Runnable runnable, long nextRun, long period, boolean sync) {
            this.id = id;
            this.owner = owner;
            this.runnable = runnable;
            this.nextRun = nextRun;
            this.period = period;
            this.sync = sync;
        }

        @Override
        public void cancel() {
            cancelled = true;
        }
    }
}
