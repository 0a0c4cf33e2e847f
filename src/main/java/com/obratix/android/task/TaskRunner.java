package com.obratix.android.task;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Runs work off the main thread. */
public class TaskRunner {
    private static final ExecutorService executor = Executors.newCachedThreadPool();

    // Callers pass no arguments for the task; the varargs are kept for their call form.
    public static void execute(Runnable task, String... args) {
        executor.execute(task);
    }
}
