/*
 * Runs Task objects on a thread pool, optionally after a delay. A task that has a tag or a key is
 * recorded in pendingTasks until it finishes. Tasks that share a key run one at a time: execute
 * holds back a keyed task while another task with that key has started, and onTaskFinished then
 * starts the next queued task with that key. All access to pendingTasks happens under the
 * TaskExecutor class lock.
 */
package com.pribelio.laazyvidrotate;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public final class TaskExecutor {
    /**
     * The pool has twice as many threads as there are processors, and it supports scheduling, so
     * delayed dispatch works with it.
     */
    public static final Executor defaultExecutor = Executors.newScheduledThreadPool(Runtime.getRuntime().availableProcessors() * 2);
    private static final List<Task> pendingTasks = new ArrayList<Task>();
    private static final ThreadLocal<String> currentTaskKey = new ThreadLocal<String>();

    private static Executor executor = defaultExecutor;

    private TaskExecutor() {
    }

    /**
     * A positive delay needs a ScheduledExecutorService; with any other executor this throws. With
     * no delay, an ExecutorService submit returns a Future, while a plain Executor gives null.
     */
    private static Future<?> dispatch(final Runnable runnable, long delayMillis) {
        if (delayMillis > 0) {
            if (executor instanceof ScheduledExecutorService) {
                return ((ScheduledExecutorService) executor).schedule(runnable, delayMillis, TimeUnit.MILLISECONDS);
            }
            throw new IllegalArgumentException("The executor set does not support scheduling");
        } else {
            if (executor instanceof ExecutorService) {
                return ((ExecutorService) executor).submit(runnable);
            }
            executor.execute(runnable);
            return null;
        }
    }

    synchronized public static void execute(Task task) {
        Future<?> future = null;
        // A keyed task is held back, recorded but not dispatched, while another task with the same
        // key has started.
        if (task.key == null || !hasRunningTask(task.key)) {
            task.started = true;
            future = dispatch(task, task.delayMillis);
        }
        // A task whose run has already begun is not recorded. Otherwise it is recorded, and
        // onTaskFinished, which takes this same class lock, removes it after execute returns.
        if ((task.tag != null || task.key != null) && !task.executed.get()) {
            task.future = future;
            pendingTasks.add(task);
        }
    }

    private static boolean hasRunningTask(String key) {
        for (Task task : pendingTasks) {
            if (task.started && key.equals(task.key)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Removes and returns the first pending task with this key. It is called after the finished
     * task has been removed, so it finds the next queued task.
     */
    private static Task removePendingTask(String key) {
        final int size = pendingTasks.size();
        for (int i = 0; i < size; i++) {
            Task task = pendingTasks.get(i);
            if (key.equals(task.key)) {
                return pendingTasks.remove(i);
            }
        }
        return null;
    }

    public static abstract class Task implements Runnable {
        private String tag;
        private String key;
        private long delayMillis;
        private long scheduledAt;
        private AtomicBoolean executed = new AtomicBoolean();
        private boolean started;
        private Future<?> future;

        /**
         * An empty string means no tag or no key, and a delay of 0 or less means the task is
         * dispatched at once. scheduledAt records the intended start time.
         */
        public Task(String taskTag, long delay, String taskKey) {
            if (!"".equals(taskTag)) {
                tag = taskTag;
            }
            if (delay > 0) {
                delayMillis = delay;
                scheduledAt = System.currentTimeMillis() + delay;
            }
            if (!"".equals(taskKey)) {
                key = taskKey;
            }
        }

        public abstract void doWork();

        @Override
        public void run() {
            // getAndSet lets the body run at most once, even if run is called again.
            if (!executed.getAndSet(true)) {
                try {
                    currentTaskKey.set(key);
                    doWork();
                } finally {
                    onTaskFinished();
                }
            }
        }

        private void onTaskFinished() {
            if (tag != null || key != null) {
                currentTaskKey.set(null);
                synchronized (TaskExecutor.class) {
                    pendingTasks.remove(this);
                    if (key != null) {
                        Task nextTask = removePendingTask(key);
                        if (nextTask != null) {
                            // Example: a task created with a 500 ms delay whose predecessor
                            // finishes 300 ms later is dispatched with 200 ms left. If the
                            // predecessor takes 700 ms, the delay becomes 0 and the task is
                            // submitted at once.
                            if (nextTask.delayMillis != 0) {
                                // The next task keeps only its remaining delay measured from its
                                // own scheduledAt, and never less than 0.
                                nextTask.delayMillis = Math.max(0, nextTask.scheduledAt - System.currentTimeMillis());
                            }
                            execute(nextTask);
                        }
                    }
                }
            }
        }
    }
}
