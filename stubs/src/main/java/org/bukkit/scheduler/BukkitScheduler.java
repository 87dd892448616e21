package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.Plugin;

/**
 * Stand-in for Bukkit's scheduler (the host's part): tasks run on the server's ticks, 20 to a
 * second, when the host calls tick().
 */
public class BukkitScheduler {
    private final List<Task> tasks = new ArrayList<>();
    private long currentTick;

    private static class Task {
        final Plugin plugin;
        final Runnable runnable;
        final long period;
        long nextTick;

        Task(Plugin plugin, Runnable runnable, long nextTick, long period) {
            this.plugin = plugin;
            this.runnable = runnable;
            this.nextTick = nextTick;
            this.period = period;
        }
    }

    public void runTaskLater(Plugin plugin, Runnable task, long delay) {
        tasks.add(new Task(plugin, task, currentTick + Math.max(1, delay), 0));
    }

    public void runTaskTimer(Plugin plugin, Runnable task, long delay, long period) {
        tasks.add(new Task(plugin, task, currentTick + Math.max(1, delay), Math.max(1, period)));
    }

    public void cancelTasks(Plugin plugin) {
        tasks.removeIf(task -> task.plugin == plugin);
    }

    /**
     * Advances one tick and runs the tasks that are due; a repeating task is due again a period
     * later.
     */
    public void tick() {
        currentTick++;
        for (Task task : new ArrayList<>(tasks)) {
            if (task.nextTick <= currentTick && tasks.contains(task)) {
                task.runnable.run();
                if (task.period > 0) {
                    task.nextTick += task.period;
                } else {
                    tasks.remove(task);
                }
            }
        }
    }
}
