// Host stand-in: the scheduler. Ticks pass only when the console says so; due tasks run on the server thread in order,
// asynchronous ones on their own threads.
package host;

import io.papermc.paper.threadedregions.scheduler.GlobalRegionScheduler;
import io.papermc.paper.threadedregions.scheduler.ScheduledTask;
import java.util.Comparator;
import java.util.Map;
import java.util.PriorityQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Consumer;
import java.util.logging.Level;
import org.bukkit.plugin.Plugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;

final class HostScheduler implements BukkitScheduler, GlobalRegionScheduler {
    private final HostServer server;
    private final PriorityQueue<Task> queue = new PriorityQueue<>(Comparator.comparingLong((Task t) -> t.due).thenComparingLong(t -> t.order));
    private final Map<Integer, Task> tasks = new ConcurrentHashMap<>();
    private final ExecutorService async = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "Async task");
        t.setDaemon(true);
        return t;
    });
    private final AtomicInteger asyncRunning = new AtomicInteger();
    private final AtomicInteger ids = new AtomicInteger();
    private long order;
    private volatile long currentTick;

    HostScheduler(HostServer server) {
        this.server = server;
    }

    final class Task implements BukkitTask {
        private final int id = ids.incrementAndGet();
        private final Plugin owner;
        private final Runnable task;
        private final long period;
        private long due;
        private long order;
        private volatile boolean cancelled;
        private volatile boolean ran;

        Task(Plugin owner, Runnable task, long period) {
            this.owner = owner;
            this.task = task;
            this.period = period;
        }

        void run() {
            ran = true;
            try {
                task.run();
            } catch (Throwable ex) {
                server.logger.log(Level.WARNING, owner.getDescription().getFullName() + "'s task " + id + " threw", ex);
            }
        }

        @Override
        public int getTaskId() {
            return id;
        }

        @Override
        public void cancel() {
            cancelled = true;
            tasks.remove(id);
        }
    }

    long currentTick() {
        return currentTick;
    }

    int asyncRunning() {
        return asyncRunning.get();
    }

    private synchronized Task schedule(Plugin plugin, Runnable runnable, long delay, long period) {
        Task t = new Task(plugin, runnable, period == 0 ? 1 : period);
        t.due = currentTick + Math.max(1, delay);
        t.order = order++;
        queue.add(t);
        tasks.put(t.id, t);
        return t;
    }

    /** One tick passes: every task due by now runs, in order. Returns the new tick. */
    long tick() {
        long now;
        synchronized (this) {
            now = ++currentTick;
        }
        while (true) {
            Task t;
            synchronized (this) {
                t = queue.peek();
                if (t == null || t.due > now) {
                    return now;
                }
                queue.poll();
            }
            if (!t.cancelled) {
                t.run();
                synchronized (this) {
                    if (t.period > 0 && !t.cancelled) {
                        t.due = now + t.period;
                        t.order = order++;
                        queue.add(t);
                    } else {
                        tasks.remove(t.id);
                    }
                }
            }
        }
    }

    void cancelTasks(Plugin plugin) {
        tasks.values().stream().filter(t -> t.owner == plugin).forEach(Task::cancel);
    }

    void shutdown() {
        tasks.values().forEach(Task::cancel);
        async.shutdownNow();
    }

    @Override
    public BukkitTask runTaskLater(Plugin plugin, Runnable task, long delay) {
        return schedule(plugin, task, delay, -1);
    }

    @Override
    public BukkitTask runTaskTimer(Plugin plugin, Runnable task, long delay, long period) {
        return schedule(plugin, task, delay, period);
    }

    @Override
    public BukkitTask runTaskAsynchronously(Plugin plugin, Runnable runnable) {
        Task t = new Task(plugin, runnable, -1);
        tasks.put(t.id, t);
        asyncRunning.incrementAndGet();
        async.execute(() -> {
            try {
                if (!t.cancelled) {
                    t.run();
                }
            } finally {
                tasks.remove(t.id);
                asyncRunning.decrementAndGet();
            }
        });
        return t;
    }

    @Override
    public void cancelTask(int taskId) {
        Task t = tasks.get(taskId);
        if (t != null) {
            t.cancel();
        }
    }

    @Override
    public ScheduledTask runDelayed(Plugin plugin, Consumer<ScheduledTask> task, long delayTicks) {
        return region(plugin, task, delayTicks, -1);
    }

    @Override
    public ScheduledTask runAtFixedRate(Plugin plugin, Consumer<ScheduledTask> task, long initialDelayTicks, long periodTicks) {
        // Periods below 1 tick are raised to 1 here, and so are delays, by schedule. Paper's
        // global region scheduler rejects both with IllegalArgumentException.
        return region(plugin, task, initialDelayTicks, Math.max(1, periodTicks));
    }

    private ScheduledTask region(Plugin plugin, Consumer<ScheduledTask> consumer, long delay, long period) {
        ScheduledTask[] handle = new ScheduledTask[1];
        Task t = schedule(plugin, () -> consumer.accept(handle[0]), delay, period);
        handle[0] = new ScheduledTask() {

            @Override
            public CancelledState cancel() {
                if (t.cancelled) {
                    return CancelledState.CANCELLED_ALREADY;
                } else if (t.ran && t.period < 0) {
                    return CancelledState.ALREADY_EXECUTED;
                }
                t.cancel();
                return CancelledState.CANCELLED_BY_CALLER;
            }
        };
        return handle[0];
    }
}
