/*
 * On each run, builds a fresh CallbackRunner from its kind and initializer and performs that
 * runner's database work on the current thread.
 */
package app.uploader;

import app.channel.CallbackRunner;

public final class WorkRunnable implements Runnable {
    public final int kind;
    public final WorkInitializer initializer;

    public WorkRunnable(int kind, WorkInitializer initializer) {
        this.kind = kind;
        this.initializer = initializer;
    }

    @Override
    public void run() {
        new CallbackRunner(this.kind, this.initializer).performDatabaseWork();
    }
}
