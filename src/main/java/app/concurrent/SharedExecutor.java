/*
 * Single-instance executor that runs each command immediately on the calling thread.
 */
package app.concurrent;

import java.util.concurrent.Executor;

public enum SharedExecutor implements Executor {
    INSTANCE;

    @Override
    public void execute(Runnable command) {
        command.run();
    }
}
