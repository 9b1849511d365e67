package com.lanvelix.cyberpay.assist.common.util;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * 线程工具类.
 */
public class ThreadUtil
{
    
    /**
     * Creates a thread pool that reuses a fixed number of threads operating off
     * a shared unbounded queue. At any point, at most nThreads threads will be
     * active processing tasks. If additional tasks are submitted when all
     * threads are active, they will wait in the queue until a thread is
     * available.
     */
    private static ExecutorService executor = Executors.newFixedThreadPool(5);
    
    /**
     * Static-only utility; not meant to be instantiated.
     */
    private ThreadUtil() {
    }
    
    /**
     * Submits a value-returning task for execution and returns a Future
     * representing the pending results of the task. The Future's get method
     * will return the task's result upon successful completion.
     */
    public static Future run(final Callable callable) {
        return executor.submit(callable);
    }
    
    /**
     * Executes the given command at some time in the future. The command may
     * execute in a new thread, in a pooled thread, or in the calling thread, at
     * the discretion of the Executor implementation.
     */
    public static void run(final Runnable command) {
        executor.execute(command);
    }
    
    public static void shutdown(){
        if(ThreadUtil.executor!=null){
            // Interrupts running tasks and drops queued ones; the executor is never recreated, so
            // later run calls are rejected.
            executor.shutdownNow();
        }
    }
}
