/*
 * Process-wide singleton with one daemon worker thread named gsc_data. execute queues each
 * Runnable, and tasks run one at a time in the order they were submitted.
 */
package unnamed;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the data SDK's background work, one task after another.
 */
public class TaskExecutor {
    private static final TaskExecutor INSTANCE = new TaskExecutor();

    private final ExecutorService executor = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "gsc_data");
        // As a daemon, this thread does not keep the JVM alive at exit, so tasks still queued then
        // may never run.
        thread.setDaemon(true);
        return thread;
    });

    public static TaskExecutor getInstance() {
        return INSTANCE;
    }

    public void execute(Runnable runnable) {
        executor.execute(runnable);
    }
}
