/*
 * Keeps a static registry of named task groups and submits callables to them. A bare Runnable is
 * wrapped with Executors.callable, and an unknown group name falls back to "default". The Future
 * of a CBTask is stored under its task id until removeTask deletes it.
 */
package com.lanvelix.cbframework.taskexecutor;

import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Runs tasks on named groups ("default" is always there); a CBTask is kept by its id until it
 * completes.
 */
public class CBTaskExecuteService {

    private static final Map<String, CBTaskGroup> groups = new ConcurrentHashMap<String, CBTaskGroup>();
    private static final Map<String, Future<?>> running = new ConcurrentHashMap<String, Future<?>>();

    static {
        // The default group uses a cached thread pool, which creates threads as needed and reuses
        // idle ones.
        groups.put("default", new CBTaskGroup(Executors.newCachedThreadPool()));
    }

    public static void addTaskGroup(String name, CBTaskGroup group) {
        groups.put(name, group);
    }

    public static void excute(Runnable runnable) {
        excute("default", Executors.callable(runnable));
    }

    public static void excute(CBTask<?> task) {
        excute("default", task);
    }

    public static void excute(String groupName, Callable<?> task) {
        CBTaskGroup group = groups.get(groupName);
        // excute("x", task) with no group "x" registered runs on the default group.
        Future<?> future = (group != null ? group : groups.get("default")).submit(task);
        // Recorded only if not already done at submit time; a task that finishes just after the
        // check is still recorded. A repeated id replaces the earlier Future.
        if (task instanceof CBTask && !future.isDone()) {
            running.put(((CBTask<?>) task).getTaskId(), future);
        }
    }

    public static void removeTask(String taskId) {
        running.remove(taskId);
    }
}
