// Stand-in for the Paper server's scheduler: tasks run on a tick clock (20 ticks a second) that moves only when told.
package org.bukkit.standin;

import java.util.ArrayList;
import java.util.TreeMap;

import org.bukkit.plugin.Plugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;

public class StandInScheduler implements BukkitScheduler {
    private final StandInServer server;
    private final TreeMap<Integer, Task> tasks = new TreeMap<>();
    private long tick;
    private int nextId = 1;

    StandInScheduler(StandInServer server) {
        this.server = server;
    }

    @Override
    public BukkitTask runTaskLater(Plugin plugin, Runnable task, long delay) {
        return runTaskTimer(plugin, task, delay, 0);
    }

    @Override
    public BukkitTask runTaskTimer(Plugin plugin, Runnable task, long delay, long period) {
        // A period of 0 or less makes a one-shot task here, whereas Bukkit treats a period of 0 as
        // every tick; the clock also stands still until advance moves it.
        Task scheduled = new Task(nextId++, task, tick + Math.max(1, delay), period);
        tasks.put(scheduled.id, scheduled);
        return scheduled;
    }

    /** Runs on the same tick clock as the other tasks, so that runs repeat exactly. */
    @Override
    public BukkitTask runTaskTimerAsynchronously(Plugin plugin, Runnable task, long delay, long period) {
        return runTaskTimer(plugin, task, delay, period);
    }

    @Override
    public void cancelTask(int taskId) {
        tasks.remove(taskId);
    }

    /** Moves the clock on by that many ticks, running each task when its tick comes. */
    void advance(long ticks) {
        long end = tick + ticks;
        while (true) {
            long due = tasks.values().stream().mapToLong(task -> task.nextTick).min().orElse(Long.MAX_VALUE);
            if (due > end) {
                tick = end;
                return;
            }
            tick = due;
            for (Task task : new ArrayList<>(tasks.values())) {
                if (task.nextTick != tick || !tasks.containsKey(task.id)) {
                    continue;
                }
                if (task.period > 0) {
                    task.nextTick += task.period;
                } else {
                    tasks.remove(task.id);
                }
                try {
                    task.runnable.run();
                } catch (RuntimeException e) {
                    server.print("! task " + task.id + " failed: " + e);
                }
            }
        }
    }

    private static class Task implements BukkitTask {
        private final int id;
        private final Runnable runnable;
        private final long period;
        private long nextTick;

        Task(int id, Runnable runnable, long nextTick, long period) {
            this.id = id;
            this.runnable = runnable;
            this.nextTick = nextTick;
            this.period = period;
        }

        @Override
        public int getTaskId() {
            return id;
        }
    }
}
