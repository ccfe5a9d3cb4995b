/*
 * Runs a task under a thread name built with String.format, then puts the old name back in a
 * finally block, even if execute throws; run is final, so subclasses supply only execute.
 */
package app.net;

/**
 * <pre>
 *
 * 执行期间将当前线程改名，结束后恢复
 *
 * </pre>
 */
public abstract class NamedTask implements Runnable {

    public final String threadName;

    public NamedTask(String format, Object... args) {
        threadName = String.format(format, args);
    }

    @Override
    public final void run() {
        String name = Thread.currentThread().getName();
        Thread.currentThread().setName(threadName);
        try {
            execute();
        } finally {
            Thread.currentThread().setName(name);
        }
    }

    public abstract void execute();
}
