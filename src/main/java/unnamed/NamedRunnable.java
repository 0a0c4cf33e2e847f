/*
 * Runs subclass work in execute while the current thread temporarily carries a name that is
 * formatted once, at construction.
 */
package unnamed;

/**
 * A {@link Runnable} implementation which always sets its thread name.
 *
 */
public abstract class NamedRunnable implements Runnable {

    public final String name;

    public NamedRunnable(String format, Object... args) {
        this.name = StringFormatter.format(format, args);
    }

    @Override
    public final void run() {
        String oldName = Thread.currentThread().getName();
        Thread.currentThread().setName(name);
        try {
            execute();
        } finally {
            // Restored in finally, so the thread does not keep this task's name after execute
            // returns or throws.
            Thread.currentThread().setName(oldName);
        }
    }

    public abstract void execute();

}
