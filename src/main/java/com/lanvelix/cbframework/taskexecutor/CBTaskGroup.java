/*
 * Wraps an ExecutorService given by the caller; submit, visible only inside the package, passes a
 * callable to it and returns its Future.
 */
package com.lanvelix.cbframework.taskexecutor;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

/** A named pool of threads tasks run on. */
public class CBTaskGroup {

    private final ExecutorService executor;

    public CBTaskGroup(ExecutorService executor) {
        this.executor = executor;
    }

    Future<?> submit(Callable<?> task) {
        return executor.submit(task);
    }
}
